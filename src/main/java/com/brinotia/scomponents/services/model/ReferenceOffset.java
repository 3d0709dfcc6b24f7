/*
 * Holds a signed column and row displacement as an immutable value. getColumnOffset and
 * getRowOffset return the same fields as getColumns and getRows, and plus adds two offsets part by
 * part.
 */
package com.brinotia.scomponents.services.model;

/**
 * How far references move: columns to the right and rows down (negative: left and up).
 */
public final class ReferenceOffset {
    public static final ReferenceOffset NONE = new ReferenceOffset(0, 0);

    private final int columns;
    private final int rows;

    /**
     * Columns come first: new ReferenceOffset(2, -1) moves two columns right and one row up.
     */
    public ReferenceOffset(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumnOffset() {
        return columns;
    }

    public int getRowOffset() {
        return rows;
    }

    public boolean isZero() {
        return columns == 0 && rows == 0;
    }

    /**
     * Adds each part: (2, -1) plus (-2, 3) gives (0, 2).
     */
    public ReferenceOffset plus(ReferenceOffset other) {
        return new ReferenceOffset(columns + other.columns, rows + other.rows);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ReferenceOffset
                && columns == ((ReferenceOffset) o).columns && rows == ((ReferenceOffset) o).rows;
    }

    @Override
    public int hashCode() {
        // For example, (2, -1) hashes to 31 * 2 - 1 = 61.
        return 31 * columns + rows;
    }

    @Override
    public String toString() {
        return "ReferenceOffset(columns=" + columns + ", rows=" + rows + ")";
    }
}
