/*
 * OOXML grouping values as enum constants, mapped both ways by their XML strings.
 */
package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * How the series of a chart group are laid out (OOXML ST_Grouping / ST_BarGrouping).
 */
public enum ChartGrouping {
    STANDARD("standard"),
    CLUSTERED("clustered"),
    STACKED("stacked"),
    PERCENT_STACKED("percentStacked");

    private final String value;

    ChartGrouping(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match, so "percentStacked" gives PERCENT_STACKED while
     * "PercentStacked" or null throws IllegalArgumentException.
     */
    public static ChartGrouping fromString(String value) {
        for (ChartGrouping grouping : values()) {
            if (grouping.value.equals(value))
                return grouping;
        }
        throw new IllegalArgumentException("Unknown grouping: " + value);
    }
}
