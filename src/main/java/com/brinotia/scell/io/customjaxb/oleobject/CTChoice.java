/*
 * Binds a markup-compatibility Choice element that wraps one oleObject element of the worksheet
 * namespace. The three string attributes keep the compatibility lists exactly as written, with no
 * splitting or checks, and getters and setters let code read the element or build it. As in the
 * other Child classes, parent is a back-reference kept out of XML. Here no callback sets it during
 * unmarshalling, so only an explicit setParent call fills it.
 */
package com.brinotia.scell.io.customjaxb.oleobject;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE;
import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_WORKSHEET_MAIN_NAMESPACE;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jvnet.jaxb2_commons.ppp.Child;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Choice", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
public class CTChoice implements Child {

    /**
     * Bound under the worksheet namespace, which takes precedence over the unqualified root name
     * of ScellCTOleObject. It is null when the Choice has no such child.
     */
    @XmlElement(name = "oleObject", namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
    private ScellCTOleObject oleObject;
    /**
     * These attributes are qualified by the markup-compatibility namespace, so an unqualified
     * attribute of the same local name is not bound to them.
     */
    @XmlAttribute(name = "Ignorable", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
    private String ignorable;
    @XmlAttribute(name = "MustUnderstand", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
    private String mustUnderstand;
    @XmlAttribute(name = "ProcessContent", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
    private String processContent;

    /**
     * Transient back-reference, set only through setParent.
     */
    @XmlTransient
    private Object parent;

    public ScellCTOleObject getOleObject() {
        return oleObject;
    }

    public void setOleObject(ScellCTOleObject oleObject) {
        this.oleObject = oleObject;
    }

    public void setIgnorable(String ignorable) {
        this.ignorable = ignorable;
    }

    public void setMustUnderstand(String mustUnderstand) {
        this.mustUnderstand = mustUnderstand;
    }

    public void setProcessContent(String processContent) {
        this.processContent = processContent;
    }

    public String getIgnorable() {
        return ignorable;
    }

    public String getMustUnderstand() {
        return mustUnderstand;
    }

    public String getProcessContent() {
        return processContent;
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
