/*
 * Describes one border edge as an immutable line type plus color, with the JSON names color and
 * type; missing parts fall back to no color and no line, and NONE is the shared empty edge.
 */
package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.helper.ARGB;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One side of a cell border: a line type and its color.
 */
public final class Border {
    public static final Border NONE = new Border(ARGB.NO_COLOR, BorderType.NONE);

    private final ARGB color;
    private final BorderType type;

    @JsonCreator
    public Border(@JsonProperty("color") ARGB color, @JsonProperty("type") BorderType type) {
        // Defaulting here means the getters never return null, which Borders.allColorsEqual relies
        // on when it calls equals on colors.
        this.color = color != null ? color : ARGB.NO_COLOR;
        this.type = type != null ? type : BorderType.NONE;
    }

    @JsonProperty("color")
    public ARGB getColor() {
        return color;
    }

    @JsonProperty("type")
    public BorderType getType() {
        return type;
    }

    public boolean isNone() {
        // Only the type is checked: a NONE-typed border that keeps a color counts as none here,
        // yet is not equal to NONE because equals also compares the color.
        return type == BorderType.NONE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Border)) {
            return false;
        }
        Border other = (Border) o;
        return type == other.type && Objects.equals(color, other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, type);
    }

    @Override
    public String toString() {
        return "Border[" + type + ", " + color + "]";
    }
}
