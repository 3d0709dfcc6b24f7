/*
 * Binds an oleObject element: the program id, display aspect, update mode, relationship id,
 * auto-load flag, shape id and link attributes, plus an optional objectPr child. Two nested enums
 * give the accepted aspect and update values, and the constructor sets a default aspect.
 * afterUnmarshal stores the enclosing object, such as a CTChoice, as parent.
 */
package com.brinotia.scell.io.customjaxb.oleobject;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_RELATIONSHIPS_NAMESPACE;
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
@XmlRootElement(name = "oleObject")
public class ScellCTOleObject implements Child {

    /**
     * Bound as objectPr in the worksheet namespace, and null when the element has none.
     */
    @XmlElement(name = "objectPr", namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
    private CTObjectProperty oleObjectProperty;
    @XmlAttribute(name = "progId")
    private String progId;
    @XmlAttribute(name = "dvAspect")
    private DvAspect dvAspect;
    /**
     * Has no default, so it stays null when the attribute is absent and is then left out on
     * output.
     */
    @XmlAttribute(name = "oleUpdate")
    private OleUpdate oleUpdate;
    /**
     * The id attribute qualified by the relationships namespace, kept in a field named rId.
     */
    @XmlAttribute(name = "id", namespace = MICROSOFT_RELATIONSHIPS_NAMESPACE)
    private String rId;
    /**
     * Primitive, so a missing autoLoad reads as false, and the attribute is always written, even
     * when false.
     */
    @XmlAttribute(name = "autoLoad")
    private boolean autoLoad;
    @XmlAttribute(name = "shapeId")
    private Integer shapeId;
    @XmlAttribute(name = "link")
    private String link;

    @XmlTransient
    private Object parent;

    /**
     * Static, so JAXB does not bind it.
     */
    private static final DvAspect DV_ASPECT_DEFAULT_VALUE = DvAspect.DVASPECT_CONTENT;

    /**
     * Presets dvAspect, so an element without the attribute reads back as DVASPECT_CONTENT. For
     * the same reason the attribute is written on output unless it is set to null.
     */
    public ScellCTOleObject() {
        dvAspect = DV_ASPECT_DEFAULT_VALUE;
    }

    public CTObjectProperty getOleObjectProperty() {
        return oleObjectProperty;
    }

    public String getProgId() {
        return progId;
    }

    public DvAspect getDvAspect() {
        return dvAspect;
    }

    public OleUpdate getOleUpdate() {
        return oleUpdate;
    }

    public String getrId() {
        return rId;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public Integer getShapeId() {
        return shapeId;
    }

    public String getLink() {
        return link;
    }

    public void setOleObjectProperty(CTObjectProperty oleObjectProperty) {
        this.oleObjectProperty = oleObjectProperty;
    }

    public void setProgId(String progId) {
        this.progId = progId;
    }

    public void setDvAspect(DvAspect dvAspect) {
        this.dvAspect = dvAspect;
    }

    public void setOleUpdate(OleUpdate oleUpdate) {
        this.oleUpdate = oleUpdate;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setShapeId(Integer shapeId) {
        this.shapeId = shapeId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public Object getParent() {
        return parent;
    }

    @Override
    public void setParent(Object parent) {
        this.parent = parent;
    }

    public void afterUnmarshal(Unmarshaller u, Object parent)
    {
        setParent(parent);
    }

    /**
     * With no XmlEnumValue annotations, the constant names are the XML attribute values. The text
     * must match DVASPECT_CONTENT or DVASPECT_ICON exactly, and renaming a constant changes what
     * is read and written.
     */
    public enum DvAspect {
        DVASPECT_CONTENT,
        DVASPECT_ICON
    }

    /**
     * Same name-based mapping, with OLEUPDATE_ALWAYS and OLEUPDATE_ONCALL as the accepted values.
     */
    public enum OleUpdate {
        OLEUPDATE_ALWAYS,
        OLEUPDATE_ONCALL
    }
}
