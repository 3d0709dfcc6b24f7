package com.brinotia.scomponents.scell.api.impl.data;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColumnBuilder;

/**
 * Defines the column style
 *
 */
public class ColumnImpl implements IColumn {


    /**
     * Immutable because both fields are final and there are no setters. To change a value, call
     * createBuilder() and build a new column.
     */
    private final double width;
    private final boolean hidden;

    /**
     * Creates a default column
     */
    public ColumnImpl() {
        this(0,false);
    }

    /**
     * Creates a column with specific state
     *
     * @param width  the column width
     * @param hidden the hidden state of the column
     */
    public ColumnImpl(double width, boolean hidden) {
        this.width = width;
        this.hidden = hidden;
    }

    /**
     * Gets the column width
     *
     * @return the column width
     */
    @Override
    public double getWidth() {
        return this.width;
    }

    /**
     * Gets the column hidden state
     *
     * @return if true then the column is hidden
     */
    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Creates a column builder
     *
     * @return a column builder class
     */
    @Override
    public IColumnBuilder createBuilder() {
        // Copies both fields into the builder, so build() with no further calls gives the same
        // width and hidden state.
        return new ColumnBuilderImpl()
                .setHidden(this.hidden)
                .setWidth(this.width);
    }

}
