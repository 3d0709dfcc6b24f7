/*
 * Value holder for one border's colour and line type, with final fields assigned once in the
 * constructor; createBuilder turns it back into a BorderStyleBuilderImpl.
 */
package com.brinotia.scomponents.api.model.style.impl;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IBorderStyleBuilder;

public class BorderStyleImpl implements IBorderStyle {

    private final IColor color;

    private final BorderLineType lineType;

    public BorderStyleImpl(final IColor color, final BorderLineType lineType) {
        this.color = color;
        this.lineType = lineType;
    }

    @Override
    public IColor getColor() {
        return this.color;
    }

    @Override
    public BorderLineType getLineType() {
        return this.lineType;
    }

    /**
     * Pre-fills a new builder with both fields, so a caller can change one part and build a
     * modified copy while this instance stays unchanged.
     */
    @Override
    public IBorderStyleBuilder createBuilder() {
        return new BorderStyleBuilderImpl().setColor(this.color).setLineType(this.lineType);
    }

}
