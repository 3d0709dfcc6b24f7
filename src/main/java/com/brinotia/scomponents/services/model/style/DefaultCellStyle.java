/*
 * Holds the five style parts (borders, fill, font, format, alignments) as a Style subclass.
 * Jackson builds it from JSON through the annotated constructor, and of() copies one from any
 * Style. Equality and hashing go by value over the five parts, so two instances built from equal
 * parts compare equal and hash alike.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The default ("Normal") cell style of a workbook: what a cell without a style of its own shows.
 */
public class DefaultCellStyle extends Style {

    @JsonCreator
    public DefaultCellStyle(@JsonProperty("borders") Borders borders, @JsonProperty("fill") Fill fill,
                            @JsonProperty("font") Font font, @JsonProperty("format") ActiveFormat format,
                            @JsonProperty("alignments") Alignments alignments) {
        super(borders, fill, font, format, alignments);
    }

    /**
     * Passes the getters' results through unchanged, so a style of another Style subclass becomes
     * a DefaultCellStyle with the same parts.
     */
    public static DefaultCellStyle of(Style style) {
        return new DefaultCellStyle(style.getBorders(), style.getFill(), style.getFont(), style.getFormat(),
                style.getAlignments());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only DefaultCellStyle instances can be equal here; a different Style subclass with
        // identical parts is not.
        if (!(obj instanceof DefaultCellStyle)) {
            return false;
        }
        DefaultCellStyle other = (DefaultCellStyle) obj;
        // All five parts must match; the order of the checks has no effect on the result.
        return other.getBorders().equals(getBorders())
                && other.getFont().equals(getFont())
                && other.getAlignments().equals(getAlignments())
                && other.getFormat().equals(getFormat())
                && other.getFill().equals(getFill());
    }

    @Override
    public int hashCode() {
        // Hashes the same five parts that equals compares, so equal styles get equal hashes.
        return Objects.hash(getBorders(), getFont(), getAlignments(), getFormat(), getFill());
    }
}
