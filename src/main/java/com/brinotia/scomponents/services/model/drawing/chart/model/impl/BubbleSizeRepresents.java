package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

/**
 * What the size value of a bubble gives (ST_SizeRepresents): its area or its width.
 */
public enum BubbleSizeRepresents {
    AREA("area"),
    WIDTH("w");

    private final String value;

    BubbleSizeRepresents(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the file string exactly and case-sensitively, so "w" gives WIDTH. An unknown string
     * or null throws IllegalArgumentException.
     */
    public static BubbleSizeRepresents fromString(String value) {
        for (BubbleSizeRepresents r : values()) {
            if (r.value.equals(value))
                return r;
        }
        throw new IllegalArgumentException("Unknown size representation: " + value);
    }
}
