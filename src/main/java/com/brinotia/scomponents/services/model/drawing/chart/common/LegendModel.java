package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * The legend of a chart; a chart without a legend has none. Position as in ST_LegendPos ("r", "l", "t", "b", "tr").
 */
public final class LegendModel {
    public static final String DEFAULT_POSITION = "r";

    private final String position;

    public LegendModel() {
        this(DEFAULT_POSITION);
    }

    public LegendModel(String position) {
        // A null position falls back to "r"; any other string is kept as given, not checked
        // against the listed values.
        this.position = position != null ? position : DEFAULT_POSITION;
    }

    public String getPosition() {
        return position;
    }
}
