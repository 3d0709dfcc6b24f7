package com.brinotia.scomponents.scell.api.impl.data;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColumnBuilder;

/**
 * Mutable builder. Fields left unset keep Java defaults, so build() with no setter calls gives
 * width 0 and not hidden, the same as the ColumnImpl no-arg constructor.
 */
public class ColumnBuilderImpl implements IColumnBuilder {

    private double width;
    private boolean hidden;

    /**
     * Sets the column width
     *
     * @param width the column width
     * @return this builder
     */
    @Override
    public IColumnBuilder setWidth(double width) {
        this.width = width;
        return this;
    }

    /**
     * Sets the column state
     *
     * @param hidden If true then the column is hidden
     * @return this builder
     */
    @Override
    public IColumnBuilder setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    /**
     * Builds a new ColumnImpl instance
     *
     * @return a new instance of a ColumnImpl
     */
    @Override
    public IColumn build() {
        return new ColumnImpl(width, hidden);
    }
}
