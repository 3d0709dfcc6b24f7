package com.brinotia.scell.io.unsupportedfeature;

import java.util.Set;
import java.util.TreeSet;

/**
 * A part of an xlsx file the program does not model; the reader reports it when the file is opened.
 */
public enum UnsupportedFeature {
    SIGNATURE("The signature"),
    SIGNATURE_LINE("The signature line"),
    MACROS("Macros"),
    PERSON("Persons of threaded comments"),
    FORM_CONTROL("Form controls"),
    CHART_SHEET("Chart sheet(s)"),
    CUSTOM_XML("Custom XML data"),
    THEME("The document theme"),
    CHECK_BOX("Check boxes"),
    VML_DRAWING("Legacy drawings"),
    THREADED_COMMENTS("Threaded comments"),
    GROUP("Grouping of rows and columns"),
    PANE("Frozen or split panes"),
    SCALE("Sheet zoom"),
    FILTER("Auto filter"),
    TABLE("Tables"),
    DROPDOWN_LIST("Drop-down lists"),
    COLORED_SHEET_BOOKMARK("Colored sheet tabs"),
    CHART("Charts"),
    DIAGRAM("SmartArt diagrams"),
    SHAPE_TEXT_BOX("Text boxes"),
    SHAPE_OLE_OBJ("OLE object shapes"),
    SHAPE_UNKNOWN("Shapes"),
    GROUP_SHAPE("Grouped shapes"),
    OLE_OBJECT("OLE objects");

    private final String description;

    UnsupportedFeature(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** The warning for a feature that is kept in the file when it is saved. */
    public String messageIfSaved(Set<String> sheets) {
        // Sheets are listed after the description, as in "Tables on sheet(s) "A" is not supported,
        // but will be saved".
        return description + onSheets(sheets) + " is not supported, but will be saved";
    }

    /** The warning for a feature that is dropped when the file is saved. */
    public String messageIfNotSaved(Set<String> sheets) {
        return description + onSheets(sheets) + " is not supported and will be LOST when saving the file";
    }

    /**
     * Names are sorted by TreeSet, so "B","A" prints as "A", "B". A null or empty set leaves out
     * the sheet part entirely.
     */
    private static String onSheets(Set<String> sheets) {
        if (sheets == null || sheets.isEmpty()) {
            return "";
        }
        return " on sheet(s) \"" + String.join("\", \"", new TreeSet<>(sheets)) + "\"";
    }
}
