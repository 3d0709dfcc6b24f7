/*
 * Maps the two bar directions to their file strings. fromString compares case-sensitively and
 * throws IllegalArgumentException for any other text, including null; for example "column" fails
 * while "col" gives COLUMN.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

/**
 * Direction of bars (ST_BarDir): horizontal bars or vertical columns.
 */
public enum BarDirection {
    BAR("bar"),
    COLUMN("col");

    private final String value;

    BarDirection(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static BarDirection fromString(String value) {
        for (BarDirection direction : values()) {
            if (direction.value.equals(value))
                return direction;
        }
        throw new IllegalArgumentException("Unknown bar direction: " + value);
    }
}
