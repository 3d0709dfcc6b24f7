/*
 * Gathers the string constants shared by the JAXB classes in these packages: XML namespace URIs,
 * content-type strings, relationship-type URIs and two plain markers. Because each is a
 * compile-time constant, the namespace values can appear inside annotation attributes such as
 * @XmlRootElement(namespace = ...), which accept only constant expressions. Changing a namespace
 * value changes the qualified names under which the annotated classes read and write their
 * elements and attributes.
 */
package com.brinotia.scell.io.customjaxb;

/**
 * Declared final, with every member a static final String, so it serves only as a holder of
 * values.
 */
public final class Constants {
    /**
     * Namespace of the threaded comment, comment list, person and person list elements bound in
     * this package.
     */
    public final static String MICROSOFT_CUSTOM_COMMENTS_NAMESPACE =
            "http://schemas.microsoft.com/office/spreadsheetml/2018/threadedcomments";

    public final static String MICROSOFT_RELATIONSHIPS_NAMESPACE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    public final static String MICROSOFT_WORKSHEET_MAIN_NAMESPACE =
            "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

    public final static String MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE =
            "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";

    public final static String MICROSOFT_SPREADSHEET_FEATURE_PROPERTY_BAG_NAMESPACE =
            "http://schemas.microsoft.com/office/spreadsheetml/2022/featurepropertybag";

    public final static String MICROSOFT_SPREADSHEET_MARKUP_COMPATIBILITY_NAMESPACE =
            "http://schemas.openxmlformats.org/markup-compatibility/2006";

    public static final String MICROSOFT_CHART_NAMESPACE = "http://schemas.openxmlformats.org/drawingml/2006/chart";

    public static final String MICROSOFT_DIAGRAM_NAMESPACE = "http://schemas.openxmlformats.org/drawingml/2006/diagram";

    /**
     * MIME-style content type string, a different kind of value from the URIs around it.
     */
    public static final String MICROSOFT_PERSON_CONTENT_TYPE = "application/vnd.ms-excel.person+xml";

    /**
     * This value and the three after it, plus VML_DRAWING_MICROSOFT_CONTENT_TYPE, hold
     * relationship type URIs rather than MIME strings.
     */
    public static final String MICROSOFT_DIAGRAM_QUICK_STYLE_CONTENT_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle";

    public static final String MICROSOFT_DIAGRAM_LAYOUT_CONTENT_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout";

    public static final String MICROSOFT_DIAGRAM_DATA_CONTENT_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData";

    public static final String MICROSOFT_DIAGRAM_COLORS_CONTENT_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors";

    public static final String VML_DRAWING_MICROSOFT_CONTENT_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing";

    /**
     * MIME-style content type strings, like MICROSOFT_PERSON_CONTENT_TYPE.
     */
    public static final String MICROSOFT_COMMENTS_CONTENT_TYPE = "application/vnd.ms-excel.threadedcomments+xml";

    public static final String MICROSOFT_FORMS_CONTROLS_CONTENT_TYPE = "application/vnd.ms-excel.controlproperties+xml";

    public static final String MICROSOFT_LINK_TO_PERSON_MARKER = "tc=";

    public static final String MICROSOFT_STYLE_CHECKBOX_EXTENSION_LOCAL_NAME = "xfComplement";
}
