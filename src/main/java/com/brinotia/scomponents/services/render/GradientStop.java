/*
 * Immutable pair of a position and a color in a gradient, read and written as JSON under those
 * names; neither value is checked or defaulted, so the color may be null.
 */
package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.helper.ARGB;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A color at a position (0..1) of a gradient.
 */
public final class GradientStop {
    private final double position;
    private final ARGB color;

    @JsonCreator
    public GradientStop(@JsonProperty("position") double position, @JsonProperty("color") ARGB color) {
        this.position = position;
        this.color = color;
    }

    @JsonProperty("position")
    public double getPosition() {
        return position;
    }

    @JsonProperty("color")
    public ARGB getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GradientStop)) {
            return false;
        }
        GradientStop other = (GradientStop) o;
        // Double.compare makes NaN positions equal to each other and keeps 0.0 apart from -0.0, in
        // line with the boxed Double hash in hashCode; Objects.equals allows a null color.
        return Double.compare(position, other.position) == 0 && Objects.equals(color, other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, color);
    }
}
