/*
 * Immutable grid point: a 1-based row and column, plus offsets in points from that cell's top-left
 * corner, with colOffset across and rowOffset down. getXOffset and getYOffset are aliases of those
 * two offsets. The nested Builder always starts from an existing position, so changing one field
 * keeps the other three.
 */
package com.brinotia.scomponents.services.model.drawing;

import java.util.Objects;

/**
 * A point on the grid: a cell (1-based row and column) and the offset in points from its top left corner.
 */
public final class CellPosition {
    private final int row;
    private final int column;
    private final double colOffset;
    private final double rowOffset;

    /**
     * Column offset comes before row offset: new CellPosition(3, 2, 5.0, 10.0) is row 3, column 2,
     * 5 points right and 10 points down. Values are not range-checked here; Anchor.isInRange is
     * where rows or columns below 1 count as out of range.
     */
    public CellPosition(int row, int column, double colOffset, double rowOffset) {
        this.row = row;
        this.column = column;
        this.colOffset = colOffset;
        this.rowOffset = rowOffset;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** Horizontal offset in points inside the column. */
    public double getColOffset() {
        return colOffset;
    }

    /** Vertical offset in points inside the row. */
    public double getRowOffset() {
        return rowOffset;
    }

    public double getXOffset() {
        return colOffset;
    }

    public double getYOffset() {
        return rowOffset;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static Builder builder() {
        // Fresh builders start at row 1, column 1, with no offset.
        return new Builder(new CellPosition(1, 1, 0, 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof CellPosition))
            return false;
        CellPosition that = (CellPosition) o;
        // Double.compare keeps the offsets consistent with the boxed values hashed below.
        return row == that.row && column == that.column
                && Double.compare(colOffset, that.colOffset) == 0 && Double.compare(rowOffset, that.rowOffset) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(row, column, colOffset, rowOffset);
    }

    @Override
    public String toString() {
        return "CellPosition{row=" + row + ", column=" + column + ", colOffset=" + colOffset + ", rowOffset=" + rowOffset + '}';
    }

    public static final class Builder {
        private int row;
        private int column;
        private double colOffset;
        private double rowOffset;

        /**
         * Copies all four fields, so toBuilder().setRow(5).build() changes only the row.
         */
        private Builder(CellPosition from) {
            row = from.row;
            column = from.column;
            colOffset = from.colOffset;
            rowOffset = from.rowOffset;
        }

        public Builder setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder setColumn(int column) {
            this.column = column;
            return this;
        }

        /**
         * Writes colOffset, the horizontal offset.
         */
        public Builder setColumnOffset(double offset) {
            this.colOffset = offset;
            return this;
        }

        public Builder setRowOffset(double offset) {
            this.rowOffset = offset;
            return this;
        }

        public CellPosition build() {
            return new CellPosition(row, column, colOffset, rowOffset);
        }
    }
}
