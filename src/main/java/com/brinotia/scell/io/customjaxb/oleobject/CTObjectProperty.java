/*
 * Binds the objectPr element, which carries an embedded object's anchor and its display and
 * behaviour flags. The constructor sets six Boolean attributes to true. JAXB builds instances
 * through that constructor and overwrites only the attributes present, so an absent locked,
 * defaultSize, print, autoFill, autoLine or autoPict reads back as true, while dde, disabled and
 * uiObject stay null. Getters and setters cover every bound field, and afterUnmarshal records the
 * enclosing object as parent.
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
@XmlRootElement(name = "objectPr", namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
public class CTObjectProperty implements Child {

    /**
     * Nested anchor, null when objectPr has no anchor child.
     */
    @XmlElement(name = "anchor", namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
    private CTAnchorOle anchor;
    @XmlAttribute(name = "altText")
    private String altText;
    @XmlAttribute(name = "autoFill")
    private Boolean autoFill;
    @XmlAttribute(name = "autoLine")
    private Boolean autoLine;
    @XmlAttribute(name = "autoPict")
    private Boolean autoPict;
    @XmlAttribute(name = "dde")
    private Boolean dde;
    @XmlAttribute(name = "defaultSize")
    private Boolean defaultSize;
    @XmlAttribute(name = "disabled")
    private Boolean disabled;
    /**
     * Binds the id attribute qualified by the relationships namespace. An id without that
     * namespace is not read into this field.
     */
    @XmlAttribute(name = "id", namespace = MICROSOFT_RELATIONSHIPS_NAMESPACE)
    private String rId;
    @XmlAttribute(name = "locked")
    private Boolean locked;
    @XmlAttribute(name = "macro")
    private String macro;
    @XmlAttribute(name = "print")
    private Boolean print;
    @XmlAttribute(name = "uiObject")
    private Boolean uiObject;

    @XmlTransient
    private final boolean LOCK_DEFAULT_VALUE = true;

    @XmlTransient
    private final boolean DEFAULT_SIZE_DEFAULT_VALUE = true;

    @XmlTransient
    private final boolean PRINT_DEFAULT_VALUE = true;

    @XmlTransient
    private final boolean AUTO_FILL_DEFAULT_VALUE = true;

    @XmlTransient
    private final boolean AUTO_LINE_DEFAULT_VALUE = true;

    @XmlTransient
    private final boolean AUTO_PICT_DEFAULT_VALUE = true;

    @XmlTransient
    private Object parent;

    /**
     * Because these defaults are non-null, marshalling writes all six attributes. For example, a
     * freshly built object with nothing set emits locked, defaultSize, print, autoFill, autoLine
     * and autoPict all as true, and no dde, disabled or uiObject.
     */
    public CTObjectProperty() {
        locked = LOCK_DEFAULT_VALUE;
        defaultSize = DEFAULT_SIZE_DEFAULT_VALUE;
        print = PRINT_DEFAULT_VALUE;
        autoFill = AUTO_FILL_DEFAULT_VALUE;
        autoLine = AUTO_LINE_DEFAULT_VALUE;
        autoPict = AUTO_PICT_DEFAULT_VALUE;
    }

    public CTAnchorOle getAnchor() {
        return anchor;
    }

    public String getAltText() {
        return altText;
    }

    public Boolean getAutoFill() {
        return autoFill;
    }

    public Boolean getAutoLine() {
        return autoLine;
    }

    public Boolean getAutoPict() {
        return autoPict;
    }

    public Boolean getDde() {
        return dde;
    }

    public Boolean getDefaultSize() {
        return defaultSize;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public String getrId() {
        return rId;
    }

    public Boolean getLocked() {
        return locked;
    }

    public String getMacro() {
        return macro;
    }

    public Boolean getPrint() {
        return print;
    }

    public Boolean getUiObject() {
        return uiObject;
    }

    public void setAnchor(CTAnchorOle anchor) {
        this.anchor = anchor;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    /**
     * Passing null to this or any other Boolean setter drops that attribute from the output and
     * makes its getter return null, replacing any true default.
     */
    public void setAutoFill(Boolean autoFill) {
        this.autoFill = autoFill;
    }

    public void setAutoLine(Boolean autoLine) {
        this.autoLine = autoLine;
    }

    public void setAutoPict(Boolean autoPict) {
        this.autoPict = autoPict;
    }

    public void setDde(Boolean dde) {
        this.dde = dde;
    }

    public void setDefaultSize(Boolean defaultSize) {
        this.defaultSize = defaultSize;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setMacro(String macro) {
        this.macro = macro;
    }

    public void setPrint(Boolean print) {
        this.print = print;
    }

    public void setUiObject(Boolean uiObject) {
        this.uiObject = uiObject;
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
     * JAXB calls this after reading objectPr, passing the enclosing object, such as the
     * ScellCTOleObject that holds it as its objectPr child.
     */
    public void afterUnmarshal(Unmarshaller u, Object parent)
    {
        setParent(parent);
    }
}
