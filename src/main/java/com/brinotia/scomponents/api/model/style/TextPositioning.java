/*
 * Holds the text layout settings of a style as nullable boxed values: rotation, wrap flag, indent,
 * and horizontal and vertical alignment. A null field means the setting is unset, and
 * TextPositioningBuilder.fillMissingFrom relies on that to decide which values to take from
 * another positioning. The object has only final fields and getters.
 */
package com.brinotia.scomponents.api.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.ITextPositioning;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ITextPositioningBuilder;

public class TextPositioning implements ITextPositioning {

    private final Double rotation;
    private final Boolean wrapText;
    private final Integer indent;
    private final HorizontalAlignment horizontalAlignment;
    private final VerticalAlignment verticalAlignment;

    /**
     * The parameter order puts rotation last, unlike the field order, so positional calls must
     * follow this signature.
     */
    public TextPositioning(
            Boolean wrapText,
            Integer indent,
            HorizontalAlignment horizontalAlignment,
            VerticalAlignment verticalAlignment,
            Double rotation
    ) {
        this.rotation = rotation;
        this.wrapText = wrapText;
        this.indent = indent;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }


    @Override
    public Double getRotation() {
        return rotation;
    }

    @Override
    public Boolean isWrapText() {
        return wrapText;
    }

    @Override
    public Integer getIndent() {
        return indent;
    }

    @Override
    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    @Override
    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * The builder is created without a parent, so its getStyleBuilder returns a new StyleBuilder
     * wrapping it.
     */
    @Override
    public ITextPositioningBuilder createBuilder() {
        return new TextPositioningBuilder().from(this);
    }
}
