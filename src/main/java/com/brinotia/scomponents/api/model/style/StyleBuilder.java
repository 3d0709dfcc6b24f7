/*
 * Builds a style by keeping one sub-builder each for text positioning, font and fill. Each getter
 * creates its sub-builder on first use, and build() passes null for any part whose sub-builder was
 * never created. from replaces all three sub-builders, while fillMissingFrom only fills values
 * still unset. The text positioning sub-builder gets this object as its parent, so it can lead
 * back here for further chaining.
 */
package com.brinotia.scomponents.api.model.style;

import com.brinotia.scomponents.api.model.style.font.DefaultFontBuilder;
import com.brinotia.scomponents.api.model.style.fill.FillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ITextPositioningBuilder;

public class StyleBuilder implements IStyleBuilder {

    private ITextPositioningBuilder textPositioningBuilder;
    private IFontBuilder fontBuilder;

    private IFillBuilder fillBuilder;


    @Override
    public ITextPositioningBuilder getTextPositioningBuilder() {
        // Passing this as parent lets getStyleBuilder on the returned builder come back to this
        // same StyleBuilder.
        if (textPositioningBuilder == null) {
            textPositioningBuilder = new TextPositioningBuilder(this);
        }
        return textPositioningBuilder;
    }

    @Override
    public IFontBuilder getFontBuilder() {
        if (fontBuilder == null) {
            fontBuilder = new DefaultFontBuilder();
        }
        return fontBuilder;
    }

    /**
     * A null style leaves the builder unchanged. Otherwise every part is replaced, and a part that
     * is null in the style clears the matching sub-builder, so build() then yields null for it.
     */
    @Override
    public IStyleBuilder from(IStyle style) {
        if (style != null) {
            if (style.getTextPositioning() != null) {
                textPositioningBuilder = new TextPositioningBuilder(this);
                // On a fresh builder every value is null, so filling missing values copies every
                // field of the source.
                textPositioningBuilder.fillMissingFrom(style.getTextPositioning());
            } else {
                textPositioningBuilder = null;
            }

            // Font and fill sub-builders come from each part's own createBuilder, so their
            // concrete types depend on the part's implementation.
            fontBuilder = style.getFont() != null ? style.getFont().createBuilder() : null;

            fillBuilder = style.getFill() != null ? style.getFill().createBuilder() : null;

        }
        return this;
    }

    @Override
    public IFillBuilder getFillBuilder() {
        if (fillBuilder == null) {
            fillBuilder = new FillBuilder();
        }
        return fillBuilder;
    }

    /**
     * Package-private, so only classes in this package, such as a parentless
     * TextPositioningBuilder, can attach an existing text positioning builder.
     */
    IStyleBuilder setTextPositioningBuilder(ITextPositioningBuilder textPositioningBuilder) {
        this.textPositioningBuilder = textPositioningBuilder;
        return this;
    }

    @Override
    public IStyle build() {
        return new Style2(
                fillBuilder == null ? null : fillBuilder.build(),
                fontBuilder == null ? null : fontBuilder.build(),
                textPositioningBuilder == null ? null : textPositioningBuilder.build()
        );
    }

    /**
     * Unlike from, this goes through the lazy getters, so a part present in the source creates its
     * sub-builder if needed, and values already set are kept.
     */
    @Override
    public IStyleBuilder fillMissingFrom(IStyle style) {
        if (style != null) {
            if (style.getFont() != null) {
                getFontBuilder().fillMissingFrom(style.getFont());
            }
            if (style.getFill() != null) {
                getFillBuilder().fillMissingFrom(style.getFill());
            }
            if (style.getTextPositioning() != null) {
                getTextPositioningBuilder().fillMissingFrom(style.getTextPositioning());
            }
        }
        return this;
    }
}
