/*
 * Describes where an embedded object sits on the sheet: a from and a to marker in the worksheet
 * main namespace, plus move, size and z-order attributes. JAXB reads and writes it through the
 * annotated fields. afterUnmarshal records the enclosing object, such as the CTObjectProperty
 * holding this anchor.
 */
package com.brinotia.scell.io.customjaxb.oleobject;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_WORKSHEET_MAIN_NAMESPACE;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jvnet.jaxb2_commons.ppp.Child;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "anchor")
public class CTAnchorOle implements Child {

    /**
     * The two primitive booleans read as false when their attribute is absent and are always
     * written on output. zOrder, being an Integer, is left out while it is null.
     */
    @XmlAttribute
    private boolean moveWithCells;
    @XmlAttribute
    private boolean sizeWithCells;
    @XmlAttribute
    private Integer zOrder;
    @XmlElement(name = "from", namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
    private CTMarker from;
    @XmlElement(name = "to", namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
    private CTMarker to;

    /**
     * Transient back-reference, never part of the XML.
     */
    @XmlTransient
    private Object parent;

    public boolean isMoveWithCells() {
        return moveWithCells;
    }

    public boolean isSizeWithCells() {
        return sizeWithCells;
    }

    public Integer getzOrder() {
        return zOrder;
    }

    public CTMarker getFrom() {
        return from;
    }

    public CTMarker getTo() {
        return to;
    }

    public void setMoveWithCells(boolean moveWithCells) {
        this.moveWithCells = moveWithCells;
    }

    public void setSizeWithCells(boolean sizeWithCells) {
        this.sizeWithCells = sizeWithCells;
    }

    public void setzOrder(Integer zOrder) {
        this.zOrder = zOrder;
    }

    public void setFrom(CTMarker from) {
        this.from = from;
    }

    public void setTo(CTMarker to) {
        this.to = to;
    }

    @Override
    public Object getParent() {
        return parent;
    }

    @Override
    public void setParent(Object parent) {
        this.parent = parent;
    }

    /**
     * JAXB calls this after reading the anchor, passing the object that contains it.
     */
    public void afterUnmarshal(Unmarshaller u, Object parent)
    {
        setParent(parent);
    }
}
