/*
 * Scatter chart styles, each paired with the text form that fromString reads.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

public enum ScatterStyle {
    NONE("none"),
    LINE("line"),
    LINE_MARKER("lineMarker"),
    MARKER("marker"),
    SMOOTH("smooth"),
    SMOOTH_MARKER("smoothMarker");

    private final String value;

    ScatterStyle(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match: "lineMarker" gives LINE_MARKER, while "LINE_MARKER" or null
     * throws.
     */
    public static ScatterStyle fromString(String style) {
        for (ScatterStyle value : values()) {
            if (value.value.equals(style))
                return value;
        }
        throw new IllegalArgumentException(style);
    }
}
