/*
 * Holds a cell's text layout as an immutable value: horizontal and vertical alignment, wrapping,
 * indent and text rotation. Jackson reads and writes it under the same property names that the
 * constructor takes. Each with-method copies the four untouched values into a new instance, so one
 * setting can change without altering an instance that others share. Equality checks the two
 * alignments by identity and the flag and indent exactly, and it compares rotation through
 * MathUtils.isEqual. The hash folds in the same five values.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class Alignments implements SerializableObject {
    private static final long serialVersionUID = 1L;
    public static final double VERTICAL_ORIENTATION_TEXT_ROTATION = 255.0D;
    private final HorizontalAlignment horizontal;
    private final VerticalAlignment vertical;
    private final boolean wrapText;
    private final int indent;
    private final double textRotation;

    @JsonCreator
    public Alignments(@JsonProperty("horizontal") HorizontalAlignment horizontal,
                      @JsonProperty("vertical") VerticalAlignment vertical,
                      @JsonProperty("wrapText") boolean wrapText,
                      @JsonProperty("indent") int indent,
                      @JsonProperty("textRotation") double rotation) {
        // Both alignments must be non-null, because hashCode dereferences them; a null fails here
        // at construction rather than later.
        Preconditions.checkNotNull(horizontal, "horizontalAlignment argument can not be null");
        Preconditions.checkNotNull(vertical, "vertical argument can not be null");
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.wrapText = wrapText;
        // Indent and rotation are stored unchecked, so any int or double is accepted, negative
        // values included.
        this.indent = indent;
        this.textRotation = rotation;
    }

    @JsonProperty("horizontal")
    public HorizontalAlignment getHorizontal() {
        return horizontal;
    }

    @JsonProperty("vertical")
    public VerticalAlignment getVertical() {
        return vertical;
    }

    @JsonProperty("wrapText")
    public boolean isWrapText() {
        return wrapText;
    }

    @JsonProperty("indent")
    public int getIndent() {
        return indent;
    }

    @JsonProperty("textRotation")
    public double getTextRotation() {
        return textRotation;
    }

    public Alignments withRotation(double rotation) {
        return new Alignments(horizontal, vertical, wrapText, indent, rotation);
    }

    public Alignments withVertical(VerticalAlignment verticalAlignment) {
        return new Alignments(horizontal, verticalAlignment, wrapText, indent, textRotation);
    }

    public Alignments withHorizontal(HorizontalAlignment horizontalAlignment) {
        return new Alignments(horizontalAlignment, vertical, wrapText, indent, textRotation);
    }

    /**
     * The parameter shadows the field, so the new flag is passed on and the other four values are
     * copied.
     */
    public Alignments withWrapText(boolean wrapText) {
        return new Alignments(horizontal, vertical, wrapText, indent, textRotation);
    }

    public Alignments withIndent(int indent) {
        return new Alignments(horizontal, vertical, wrapText, indent, textRotation);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        Alignments alignments = (Alignments)obj;
        // The enum values are compared with ==, which works because each enum constant is a single
        // instance; rotation is the only value compared through a helper.
        return (alignments.horizontal == this.horizontal)
                && (alignments.vertical == this.vertical)
                && (alignments.wrapText == this.wrapText)
                && (alignments.indent == this.indent)
                && (MathUtils.isEqual(alignments.textRotation, this.textRotation));
    }

    public int hashCode() {
        int hash = 3;
        hash = 23 * hash + this.horizontal.hashCode();
        hash = 23 * hash + this.vertical.hashCode();
        // The flag is hashed through its string form, so it adds one of two fixed values,
        // depending on whether it is true or false.
        hash = 23 * hash + java.lang.String.valueOf(this.wrapText).hashCode();
        hash = 23 * hash + this.indent;
        // The cast truncates toward zero, so a rotation of 45.7 adds 45 and a rotation of -30.5
        // adds -30.
        hash = 23 * hash + (int)this.textRotation;
        return hash;
    }
}
