/*
 * Mutable builder for the four side border styles of a cell, which produces a CellBordersImpl. A
 * null side means not set, and fillMissingFrom relies on this to merge defaults from another
 * border set without overwriting sides already chosen.
 */
package com.brinotia.scomponents.api.model.style.impl;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICellBordersBuilder;

public class CellBordersBuilderImpl implements ICellBordersBuilder {

    private IBorderStyle left;
    private IBorderStyle right;
    private IBorderStyle top;
    private IBorderStyle bottom;

    @Override
    public ICellBordersBuilder setBorderLeft(final IBorderStyle left) {
        this.left = left;
        return this;
    }

    @Override
    public ICellBordersBuilder setBorderRight(final IBorderStyle right) {
        this.right = right;
        return this;
    }

    @Override
    public ICellBordersBuilder setBorderTop(final IBorderStyle top) {
        this.top = top;
        return this;
    }

    @Override
    public ICellBordersBuilder setBorderBottom(final IBorderStyle bottom) {
        this.bottom = bottom;
        return this;
    }

    @Override
    public ICellBorders build() {
        return new CellBordersImpl(this.left, this.right, this.top, this.bottom);
    }

    /**
     * Fills only the null sides and ignores a null other. For example, with left set and other
     * holding all four sides, right, top and bottom come from other and left is kept. A side that
     * is also null in other stays null.
     */
    @Override
    public ICellBordersBuilder fillMissingFrom(final ICellBorders other) {
        if (other != null) {
            if (left == null) setBorderLeft(other.getLeft());
            if (right == null) setBorderRight(other.getRight());
            if (top == null) setBorderTop(other.getTop());
            if (bottom == null) setBorderBottom(other.getBottom());
        }
        return this;
    }

}
