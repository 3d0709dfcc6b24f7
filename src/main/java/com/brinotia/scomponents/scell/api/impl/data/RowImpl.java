package com.brinotia.scomponents.scell.api.impl.data;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRowBuilder;

public class RowImpl implements IRow {

    private final double height;
    private final boolean hidden;

    public RowImpl() {
        this(0,false);
    }

    public RowImpl(double height, boolean hidden) {
        this.height = height;
        this.hidden = hidden;
    }

    /**
     * Gets the row height
     *
     * @return the row height
     */
    @Override
    public double getHeight() {
        return this.height;
    }

    /**
     * Gets the row hidden state
     *
     * @return if true then the row is hidden
     */
    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Creates a row builder
     *
     * @return a row builder
     */
    @Override
    public IRowBuilder createBuilder() {
        // Copies both fields, so build() with no further calls returns a row equal to this one
        // under equals().
        return new RowBuilderImpl().setHidden(this.hidden)
                .setHeight(this.height);
    }

    /**
     * Rows are equal when height and hidden state match. Height is compared with == on double, so
     * a NaN height never matches and 0.0 matches -0.0.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null)
            return false;

        if (o == this)
            return true;

        if (!(o instanceof RowImpl))
            return false;

        RowImpl oo = (RowImpl) o;

        return oo.height == this.height && oo.hidden == this.hidden;
    }
}
