/*
 * Maps each 3D bar shape to its file string. fromString matches case-sensitively over values() and
 * throws IllegalArgumentException when nothing matches, so "ConeToMax" fails while "coneToMax"
 * gives CONE_TO_MAX.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

/**
 * Shape of 3D bars (ST_Shape).
 */
public enum BarShape {
    BOX("box"),
    CONE("cone"),
    CONE_TO_MAX("coneToMax"),
    CYLINDER("cylinder"),
    PYRAMID("pyramid"),
    PYRAMID_TO_MAX("pyramidToMax");

    private final String value;

    BarShape(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static BarShape fromString(String value) {
        for (BarShape shape : values()) {
            if (shape.value.equals(value))
                return shape;
        }
        throw new IllegalArgumentException("Unknown bar shape: " + value);
    }
}
