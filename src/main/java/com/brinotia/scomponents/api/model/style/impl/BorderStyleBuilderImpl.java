/*
 * Mutable builder that collects a border colour and line type and produces a BorderStyleImpl from
 * them; both setters return the builder so calls can be chained.
 */
package com.brinotia.scomponents.api.model.style.impl;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IBorderStyleBuilder;

public class BorderStyleBuilderImpl implements IBorderStyleBuilder {

    /**
     * Both fields stay null until they are set, and build passes them through unchanged, so an
     * unset part becomes null in the style.
     */
    private IColor color;
    private BorderLineType lineType;

    @Override
    public IBorderStyleBuilder setColor(final IColor color) {
        this.color = color;
        return this;
    }

    @Override
    public IBorderStyleBuilder setLineType(final BorderLineType lineType) {
        this.lineType = lineType;
        return this;
    }

    @Override
    public IBorderStyle build() {
        return new BorderStyleImpl(this.color, this.lineType);
    }

}
