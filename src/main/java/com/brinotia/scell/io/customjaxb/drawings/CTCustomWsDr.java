/*
 * Binds the wsDr drawing root element and keeps only its AlternateContent children, as a list. It
 * implements Child so the enclosing object can be recorded. With no afterUnmarshal callback here,
 * parent stays null until setParent is called.
 */
package com.brinotia.scell.io.customjaxb.drawings;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE;
import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jvnet.jaxb2_commons.ppp.Child;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "wsDr", namespace = MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE)
public class CTCustomWsDr implements Child {
    /**
     * Still bound although package-private, because field access maps every non-static,
     * non-transient field whatever its visibility.
     */
    @XmlElement(name = "AlternateContent", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
    List<CTAlternateContentDrawing> alternateContent;

    @XmlTransient
    private Object parent;

    /**
     * Returns the field itself. It is null, not an empty list, when no AlternateContent element
     * was read, so callers must check before iterating.
     */
    public List<CTAlternateContentDrawing> getAlternateContent() {
        return alternateContent;
    }

    @Override
    public Object getParent() {
        return parent;
    }

    @Override
    public void setParent(Object parent) {
        this.parent = parent;
    }
}
