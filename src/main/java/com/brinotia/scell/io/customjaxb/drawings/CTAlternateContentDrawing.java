/*
 * Provides the JAXB mapping of an mc:AlternateContent element in a spreadsheet drawing, holding
 * one two-cell anchor under Choice and one under Fallback. Because of field access, the annotated
 * fields, not the getters, decide the XML. Both children use the markup compatibility namespace,
 * while the anchors use the spreadsheet drawing namespace. The parent field is transient, so it is
 * never marshalled; it only serves docx4j's Child link to the enclosing object.
 */
package com.brinotia.scell.io.customjaxb.drawings;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE;
import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import org.docx4j.dml.spreadsheetdrawing.CTTwoCellAnchor;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * An mc:AlternateContent of a drawing part: the anchor for applications that know the required
 * namespace (Choice) and the one for the others (Fallback).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CTAlternateContentDrawing implements Child {

    @XmlElement(name = "Choice", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
    private Choice choice;
    @XmlElement(name = "Fallback", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
    private Fallback fallback;

    /**
     * This field is not in the XML and is only set through setParent.
     */
    @XmlTransient
    private Object parent;

    public Choice getChoice() {
        return choice;
    }

    public void setChoice(Choice choice) {
        this.choice = choice;
    }

    public Fallback getFallback() {
        return fallback;
    }

    public void setFallback(Fallback fallback) {
        this.fallback = fallback;
    }

    @Override
    public Object getParent() {
        return parent;
    }

    @Override
    public void setParent(Object parent) {
        this.parent = parent;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Choice {
        /**
         * The Requires attribute names the namespace prefixes an application must understand to
         * use this Choice's anchor; it is kept exactly as read.
         */
        @XmlAttribute(name = "Requires")
        private String requires;
        @XmlElement(name = "twoCellAnchor", namespace = MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE)
        private CTTwoCellAnchor twoCellAnchor;

        public String getRequires() {
            return requires;
        }

        public void setRequires(String requires) {
            this.requires = requires;
        }

        public CTTwoCellAnchor getTwoCellAnchor() {
            return twoCellAnchor;
        }

        public void setTwoCellAnchor(CTTwoCellAnchor twoCellAnchor) {
            this.twoCellAnchor = twoCellAnchor;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Fallback {
        /**
         * Only a twoCellAnchor is mapped here; any other fallback content is not bound by this
         * class and is ignored on unmarshal.
         */
        @XmlElement(name = "twoCellAnchor", namespace = MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE)
        private CTTwoCellAnchor twoCellAnchor;

        public CTTwoCellAnchor getTwoCellAnchor() {
            return twoCellAnchor;
        }

        public void setTwoCellAnchor(CTTwoCellAnchor twoCellAnchor) {
            this.twoCellAnchor = twoCellAnchor;
        }
    }
}
