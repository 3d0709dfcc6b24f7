/*
 * Concrete, immutable cell style that adds a quote-prefix flag to the borders, fill, font, format
 * and alignments kept by Style. Its with-methods return a new DirectStyle with one part replaced.
 * The font variants rebuild the font through its builder, setting only the size, color or
 * underline. Jackson builds it through the annotated constructor and writes it through the base
 * class's getters plus quotePrefix here. Equality and hashing cover all six values.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class DirectStyle extends Style {
    /**
     * The only value held here rather than in Style; the base class always reports false.
     */
    private final boolean quotePrefix;

    @JsonCreator
    public DirectStyle(@JsonProperty("borders") Borders borders, @JsonProperty("fill") Fill fill,
                       @JsonProperty("font") Font font, @JsonProperty("format") ActiveFormat format,
                       @JsonProperty("alignments") Alignments alignments,
                       @JsonProperty("quotePrefix") boolean quotePrefix) {
        // The base constructor rejects null for each of the five parts, so any with-method given
        // null throws.
        super(borders, fill, font, format, alignments);
        this.quotePrefix = quotePrefix;
    }

    /**
     * The font is rebuilt through its builder with only the size set anew; every other part and
     * the flag are passed on as they are.
     */
    public DirectStyle withFontSize(double fontSize) {
        return new DirectStyle(this.getBorders(), this.getFill(),
                this.getFont().builder().setSize(fontSize).build(), this.getFormat(),
                this.getAlignments(), isQuotePrefix());
    }

    public DirectStyle withFontColor(ARGB color) {
        return new DirectStyle(this.getBorders(), this.getFill(),
                this.getFont().builder().setColor(color).build(), this.getFormat(),
                this.getAlignments(), isQuotePrefix());
    }

    public DirectStyle withBorders(Borders borders) {
        return new DirectStyle(borders, this.getFill(),
                this.getFont(),
                this.getFormat(), this.getAlignments(), isQuotePrefix());
    }

    public DirectStyle withFontUnderline(Underline underline) {
        return new DirectStyle(this.getBorders(), this.getFill(),
                this.getFont().builder().setUnderline(underline).build(),
                this.getFormat(), this.getAlignments(), isQuotePrefix());
    }

    public DirectStyle withFont(Font font) {
        return new DirectStyle(this.getBorders(), this.getFill(), font,
                this.getFormat(), this.getAlignments(), isQuotePrefix());
    }

    public DirectStyle withAlignments(Alignments alignments) {
        return new DirectStyle(this.getBorders(), this.getFill(), this.getFont(),
                this.getFormat(), alignments, isQuotePrefix());
    }

    public DirectStyle withFormat(ActiveFormat format) {
        return new DirectStyle(this.getBorders(), this.getFill(), this.getFont(),
                format, this.getAlignments(), isQuotePrefix());
    }

    public DirectStyle withFill(Fill fill) {
        return new DirectStyle(this.getBorders(), fill, this.getFont(),
                this.getFormat(), this.getAlignments(), isQuotePrefix());
    }

    /**
     * This overrides Style's getter, which is left out of JSON and returns false; the annotation
     * here makes the flag part of this class's JSON.
     */
    @Override
    @JsonProperty("quotePrefix")
    public boolean isQuotePrefix() {
        return quotePrefix;
    }

    /**
     * The copy passes the same part references that the getters return, so both styles share their
     * borders, fill, font, format and alignments.
     */
    public DirectStyle copy() {
        return new DirectStyle(this.getBorders(), this.getFill(), this.getFont(),
                this.getFormat(), this.getAlignments(), isQuotePrefix());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // The check uses instanceof rather than a class match, so from this side an instance of a
        // DirectStyle subclass with the same values compares equal.
        if (!(obj instanceof DirectStyle)) {
            return false;
        }
        DirectStyle comparedObj = (DirectStyle) obj;
        // No null guards are needed, because the base constructor already ensures all five parts
        // are non-null.
        return comparedObj.getBorders().equals(this.getBorders())
                && comparedObj.getFont().equals(this.getFont())
                && comparedObj.getAlignments().equals(this.getAlignments())
                && comparedObj.getFormat().equals(this.getFormat())
                && comparedObj.quotePrefix == this.quotePrefix
                && comparedObj.getFill().equals(this.getFill());
    }

    @Override
    public int hashCode() {
        // Hashes the same six values that equals compares, so equal styles produce equal hashes.
        return Objects.hash(this.getBorders(), this.getFont(), this.getAlignments(),
                this.getFormat(), this.quotePrefix, this.getFill());
    }

    @Override
    public String toString() {
        return "DirectStyle(...)";
    }
}
