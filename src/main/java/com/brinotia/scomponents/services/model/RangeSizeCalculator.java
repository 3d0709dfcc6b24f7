package com.brinotia.scomponents.services.model;

/**
 * The number of rows and columns of the area drawings of a sheet may be anchored in.
 */
public final class RangeSizeCalculator {
    private final int rowCount;
    private final int columnCount;

    public RangeSizeCalculator(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /** The whole sheet. */
    public static RangeSizeCalculator sheet() {
        return new RangeSizeCalculator(Address.MAX_ROW, Address.MAX_COLUMN);
    }

    /** The rows and columns from the first ones to the bottom-right of the address. */
    public static RangeSizeCalculator upTo(Address address) {
        // The bottom row and right column become the counts: an address ending at row 5, column 3
        // gives 5 rows and 3 columns from row 1, column 1.
        return new RangeSizeCalculator(address.getBottom(), address.getRight());
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Rows and columns count from 1; 0 and negatives are outside.
     */
    public boolean contains(int row, int column) {
        return row >= 1 && column >= 1 && row <= rowCount && column <= columnCount;
    }
}
