/*
 * Immutable pattern fill that Jackson builds through the annotated constructor and writes through
 * the getters, under the same three property names. Missing properties become no pattern and no
 * color, so no field is ever null, and equals can call the colors' equals directly.
 */
package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A pattern fill: the pattern's lines in the pattern color over the background color.
 */
public final class PatternStyleFill extends Fill {
    private final PatternFill patternFill;
    private final ARGB patternColor;
    private final ARGB backgroundColor;

    @JsonCreator
    public PatternStyleFill(@JsonProperty("patternFill") PatternFill patternFill,
                            @JsonProperty("patternColor") ARGB patternColor,
                            @JsonProperty("backgroundColor") ARGB backgroundColor) {
        // A fill whose pattern is NONE counts as empty whatever colors it has.
        this.patternFill = patternFill != null ? patternFill : PatternFill.NONE;
        this.patternColor = patternColor != null ? patternColor : ARGB.NO_COLOR;
        this.backgroundColor = backgroundColor != null ? backgroundColor : ARGB.NO_COLOR;
    }

    @JsonProperty("patternFill")
    public PatternFill getPatternFill() {
        return patternFill;
    }

    @JsonProperty("patternColor")
    public ARGB getPatternColor() {
        return patternColor;
    }

    @JsonProperty("backgroundColor")
    public ARGB getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public boolean isEmpty() {
        // The colors play no part, so a fill with colors but pattern NONE is still empty.
        return patternFill == PatternFill.NONE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PatternStyleFill)) {
            return false;
        }
        PatternStyleFill other = (PatternStyleFill) o;
        // The pattern is compared by identity and the colors by value.
        return patternFill == other.patternFill && patternColor.equals(other.patternColor)
                && backgroundColor.equals(other.backgroundColor);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal fills get equal hashes.
        return Objects.hash(patternFill, patternColor, backgroundColor);
    }
}
