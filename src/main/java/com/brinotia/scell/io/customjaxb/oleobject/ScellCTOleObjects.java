/*
 * Maps a worksheet's oleObjects element, where each entry is an mc:AlternateContent, as a JAXB
 * root. Only the Choice of each entry is bound, so OleObjectHelper can copy the object and its
 * properties into docx4j's CTOleObjects. The parent field is transient and only serves the Child
 * interface.
 */
package com.brinotia.scell.io.customjaxb.oleobject;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE;
import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_WORKSHEET_MAIN_NAMESPACE;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * The oleObjects element of a worksheet as Excel writes it: each object inside an mc:AlternateContent
 * whose Choice holds the object with its properties (anchor); docx4j's own classes drop the Choice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "oleObjects", namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
public class ScellCTOleObjects implements Child {

    @XmlElement(name = "AlternateContent", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
    private List<AlternateContent> alternateContent;

    @XmlTransient
    private Object parent;

    public List<AlternateContent> getAlternateContent() {
        // The list is created lazily, so callers get an empty list, never null, when the XML had
        // no entries, and they can add to it directly.
        if (alternateContent == null) {
            alternateContent = new ArrayList<>();
        }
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

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class AlternateContent {
        /**
         * An entry without a Choice unmarshals with choice left null, and OleObjectHelper skips
         * such entries.
         */
        @XmlElement(name = "Choice", namespace = MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE)
        private CTChoice choice;

        public CTChoice getChoice() {
            return choice;
        }

        public void setChoice(CTChoice choice) {
            this.choice = choice;
        }
    }
}
