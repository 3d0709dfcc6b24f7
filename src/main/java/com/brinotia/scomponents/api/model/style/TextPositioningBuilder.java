/*
 * Collects text positioning values through chained setters and produces an immutable
 * TextPositioning from them. It may be created with a parent StyleBuilder, so that callers can
 * move back up the chain. Every field starts as null, meaning unset. from overwrites every field,
 * while fillMissingFrom only fills fields that are still null. build() hands the current values to
 * the constructor, including nulls.
 */
package com.brinotia.scomponents.api.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.ITextPositioning;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ITextPositioningBuilder;

public class TextPositioningBuilder implements ITextPositioningBuilder {

    private Double rotation;
    private Boolean wrapText;
    private Integer indent;
    private HorizontalAlignment horizontalAlignment;
    private VerticalAlignment verticalAlignment;
    /**
     * Null when created by the no-argument constructor, such as from
     * TextPositioning.createBuilder.
     */
    private IStyleBuilder styleBuilder;

    public TextPositioningBuilder() {
    }

    public TextPositioningBuilder(IStyleBuilder styleBuilder) {
        this.styleBuilder = styleBuilder;
    }

    @Override
    public ITextPositioningBuilder from(ITextPositioning textPositioning) {
        // Overwrites every field, including with nulls, and a null argument throws a
        // NullPointerException on the first getter call.
        rotation = textPositioning.getRotation();
        wrapText = textPositioning.isWrapText();
        indent = textPositioning.getIndent();
        horizontalAlignment = textPositioning.getHorizontalAlignment();
        verticalAlignment = textPositioning.getVerticalAlignment();
        return this;
    }

    @Override
    public ITextPositioningBuilder setRotation(Double rotation) {
        this.rotation = rotation;
        return this;
    }

    @Override
    public ITextPositioningBuilder setWrapText(Boolean wrapText) {
        this.wrapText = wrapText;
        return this;
    }

    @Override
    public ITextPositioningBuilder setIndent(Integer indent) {
        this.indent = indent;
        return this;
    }

    @Override
    public ITextPositioningBuilder setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    @Override
    public ITextPositioningBuilder setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        return this;
    }

    @Override
    public IStyleBuilder getStyleBuilder() {
        // Without a parent, each call creates a new StyleBuilder holding this builder, so two
        // calls return two distinct style builders that share this one text positioning builder.
        return styleBuilder == null ? new StyleBuilder().setTextPositioningBuilder(this) : styleBuilder;
    }

    @Override
    public ITextPositioning build() {
        // Arguments follow the TextPositioning constructor order, with rotation last, not the
        // field order here.
        return new TextPositioning(
                wrapText,
                indent,
                horizontalAlignment,
                verticalAlignment,
                rotation
        );
    }

    @Override
    public ITextPositioningBuilder fillMissingFrom(ITextPositioning textPositioning) {

        // Only fields that are null are taken from the source. A value already set, even false or
        // 0, is kept: wrapText false stays false when the source has true. A source field that is
        // null leaves the target field null, and a null source changes nothing.
        if (textPositioning != null) {
            if (verticalAlignment == null) {
                setVerticalAlignment(textPositioning.getVerticalAlignment());
            }
            if (horizontalAlignment == null) {
                setHorizontalAlignment(textPositioning.getHorizontalAlignment());
            }
            if (rotation == null) {
                setRotation(textPositioning.getRotation());
            }
            if (wrapText == null) {
                setWrapText(textPositioning.isWrapText());
            }
            if (indent == null) {
                setIndent(textPositioning.getIndent());
            }
        }

        return this;
    }
}
