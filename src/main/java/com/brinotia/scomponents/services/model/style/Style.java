/*
 * Abstract base for cell styles. It holds non-null borders, fill, font, number format and
 * alignments, and Jackson writes each through a named getter. Subclasses add their own values, and
 * the quote prefix here is always false and left out of JSON. The fill accessors unwrap a
 * PatternStyleFill to give its pattern, pattern color or background color. They return null for
 * any other fill kind.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public abstract class Style implements SerializableObject {
    private final Borders borders;
    private final Font font;
    private final Alignments alignments;
    private final Fill fill;
    private final ActiveFormat format;

    public Style(@JsonProperty("borders") Borders borders, @JsonProperty("fill") Fill fill,
                 @JsonProperty("font") Font font, @JsonProperty("format") ActiveFormat format,
                 @JsonProperty("alignments") Alignments alignments) {
        // All five parts are checked up front, so the getters and the subclasses never see a null
        // part.
        Preconditions.checkNotNull(fill, "fills argument can not be null");
        Preconditions.checkNotNull(borders, "borders argument can not be null");
        Preconditions.checkNotNull(font, "font argument can not be null");
        Preconditions.checkNotNull(format, "format argument can not be null");
        Preconditions.checkNotNull(alignments, "alignments argument can not be null");

        this.borders = borders;
        this.fill = fill;
        this.font = font;
        this.alignments = alignments;
        this.format = format;
    }

    @JsonProperty("borders")
    public Borders getBorders() {
        return borders;
    }

    @JsonProperty("fill")
    public Fill getFill() {
        return fill;
    }

    @JsonProperty("font")
    public Font getFont() {
        return font;
    }

    @JsonProperty("format")
    public ActiveFormat getFormat() {
        return format;
    }

    @JsonProperty("alignments")
    public Alignments getAlignments() {
        return alignments;
    }

    /**
     * Subclasses that keep a real flag override this; the annotation keeps the base value out of
     * JSON.
     */
    @JsonIgnore
    public boolean isQuotePrefix() {
        return false;
    }

    /**
     * Null means the fill is not a PatternStyleFill, not that the pattern is empty.
     */
    @JsonIgnore
    public PatternFill getPatternFill() {
        if (fill instanceof PatternStyleFill) {
            return ((PatternStyleFill) fill).getPatternFill();
        }
        return null;
    }

    @JsonIgnore
    public ARGB getFillPatternColor() {
        if (fill instanceof PatternStyleFill) {
            return ((PatternStyleFill) fill).getPatternColor();
        }
        return null;
    }

    /** The color the cell's background shows: a solid fill's pattern (foreground) color, as in the file, else the fill's background color. */
    @JsonIgnore
    public ARGB getFillBackgroundColor() {
        if (fill instanceof PatternStyleFill) {
            // Given a SOLID pattern with pattern color C and background B, this returns C; given
            // any other pattern, it returns B.
            return getPatternFill() == PatternFill.SOLID ? getFillPatternColor() : ((PatternStyleFill) fill).getBackgroundColor();
        }
        return null;
    }
}
