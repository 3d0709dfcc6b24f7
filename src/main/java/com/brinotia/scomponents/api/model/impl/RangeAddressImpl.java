/*
 * Immutable rectangular cell address that holds four 1-based corner numbers, each clamped into the
 * grid when constructed. Besides the accessors, it answers size, single-cell, containment and
 * overlap questions directly from those numbers, and it delegates A1 text to A1NotationConverter.
 * createBuilder passes the corners to a RangeAddressBuilderImpl, which builds new instances back
 * through this constructor, so each instance goes through the clamp.
 */
package com.brinotia.scomponents.api.model.impl;

import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.services.model.RectangleAddress;

import java.util.Objects;

public class RangeAddressImpl implements IRangeAddress {

    private final int topRow;
    private final int leftColumn;
    private final int bottomRow;
    private final int rightColumn;

    /**
     * Clamps each value on its own and never swaps corners. Callers must keep top ≤ bottom and
     * left ≤ right for the width and height to come out positive.
     */
    public RangeAddressImpl(final int topRow, final int leftColumn, final int bottomRow, final int rightColumn) {
        this.topRow = clampRow(topRow);
        this.leftColumn = clampColumn(leftColumn);
        this.bottomRow = clampRow(bottomRow);
        this.rightColumn = clampColumn(rightColumn);
    }

    public RangeAddressImpl(final int row, final int column) {
        this(row, column, row, column);
    }

    /**
     * Pins a row into 1..1048576; for example, 0 becomes 1 and 2000000 becomes 1048576.
     */
    private int clampRow(final int row) {
        if (row < 1) return 1;
        if (row > 1048576) return 1048576;
        return row;
    }
    /**
     * Pins a column into 1..0x4000 (16384) in the same way as clampRow.
     */
    private int clampColumn( final int col ) {
        if (col < 1) return 1;
        if (col > 0x4000) return 0x4000;
        return col;
    }

    @Override
    public int getTopRowNumber() {
        return this.topRow;
    }

    @Override
    public int getLeftColumnNumber() {
        return this.leftColumn;
    }

    @Override
    public int getRightColumnNumber() {
        return this.rightColumn;
    }

    @Override
    public int getBottomRowNumber() {
        return this.bottomRow;
    }

    @Override
    public boolean isSingleCell() {
        return this.leftColumn == this.rightColumn && this.bottomRow == this.topRow;
    }

    /**
     * True only when all four corners match RectangleAddress.ALL exactly.
     */
    @Override
    public boolean isAll() {
        return RectangleAddress.ALL.getLeft() == this.leftColumn
                && RectangleAddress.ALL.getTop() == this.topRow
                && RectangleAddress.ALL.getRight() == this.rightColumn
                && RectangleAddress.ALL.getBottom() == this.bottomRow;
    }

    @Override
    public String toA1String() {
        return A1NotationConverter.toRectangleAddress(this).toA1String();
    }

    /**
     * Both bounds are inclusive, hence the +1. Columns 2 to 5 give a width of 4, and a single cell
     * gives 1.
     */
    @Override
    public int getWidth() {
        return this.rightColumn - this.leftColumn + 1;
    }

    @Override
    public int getHeight() {
        return this.bottomRow - this.topRow + 1;
    }

    /**
     * Every edge is inclusive, so a range contains itself and any cell on its border.
     */
    @Override
    public boolean contains(final IRangeAddress address) {
        return address.getLeftColumnNumber() >= this.getLeftColumnNumber()
                && address.getTopRowNumber() >= this.getTopRowNumber()
                && address.getRightColumnNumber() <= this.getRightColumnNumber()
                && address.getBottomRowNumber() <= this.getBottomRowNumber();
    }

    /**
     * Computes the bounds of the overlap rectangle. Rows 1-5 and 4-8 give 4..5, so they intersect.
     * Rows 1-3 and 4-6 give 4 > 3, so they do not.
     */
    @Override
    public boolean intersects(final IRangeAddress address) {
        final int minLine = Math.max(this.getTopRowNumber(), address.getTopRowNumber());
        final int maxLine = Math.min(this.getBottomRowNumber(), address.getBottomRowNumber());
        final int minCol = Math.max(this.getLeftColumnNumber(), address.getLeftColumnNumber());
        final int maxCol = Math.min(this.getRightColumnNumber(), address.getRightColumnNumber());
        return minLine <= maxLine && minCol <= maxCol;
    }

    @Override
    public IRangeAddressBuilder createBuilder() {
        return new RangeAddressBuilderImpl().setTopLeft(this.topRow, this.leftColumn).setBottomRight(this.bottomRow, this.rightColumn);
    }

    /**
     * Requires exactly the same class, so a different IRangeAddress implementation with the same
     * corners is not equal. hashCode uses the same four fields, which keeps the two consistent.
     */
    @Override
    public boolean equals( final Object o ) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final RangeAddressImpl that = (RangeAddressImpl) o;
        return this.topRow == that.topRow &&
                this.leftColumn == that.leftColumn &&
                this.bottomRow == that.bottomRow &&
                this.rightColumn == that.rightColumn;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.topRow, this.leftColumn, this.bottomRow, this.rightColumn);
    }

    @Override
    public String toString() {
        return A1NotationConverter.toRectangleAddress(this).toString();
    }

}
