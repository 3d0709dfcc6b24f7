package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * A series line of a stacked bar chart (c:serLines): connects the tops of the stacked bars.
 */
public final class SeriesLine {
    /** Line width in points, null for the default. */
    private final Double width;
    /** Line color as RRGGBB, null for the default. */
    private final String color;

    public SeriesLine(Double width, String color) {
        // Both may be null; nothing here checks the width's range or the color's form.
        this.width = width;
        this.color = color;
    }

    public Double getWidth() {
        return width;
    }

    public String getColor() {
        return color;
    }
}
