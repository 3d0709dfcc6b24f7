package com.brinotia.scomponents.scell.api.impl.data;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRowBuilder;

/**
 * Mutable builder. With no setter calls, build() gives height 0 and not hidden, the same as the
 * RowImpl no-arg constructor.
 */
public class RowBuilderImpl implements IRowBuilder {

    private double height;
    private boolean hidden;

    /**
     * Sets the row height
     *
     * @param height the row height
     * @return this builder
     */
    @Override
    public IRowBuilder setHeight(double height) {
        this.height = height;
        return this;
    }

    /**
     * Sets the row state
     *
     * @param hidden If true then the row is hidden
     * @return this builder
     */
    @Override
    public IRowBuilder setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    /**
     * Builds a new RowImpl instance
     *
     * @return a new instance of RowImpl
     */
    @Override
    public IRow build() {
        return new RowImpl(height, hidden);
    }
}
