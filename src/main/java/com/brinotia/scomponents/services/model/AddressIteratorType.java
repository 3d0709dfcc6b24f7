package com.brinotia.scomponents.services.model;

/**
 * Iteration type for an address
 */
public enum AddressIteratorType {

    /**
     * The first half of each name is the direction walked first. rowFirst is true when that
     * direction is vertical.
     */
    LEFT_TO_RIGHT_TOP_TO_BOTTOM(0, 0, false),

    TOP_TO_BOTTOM_LEFT_TO_RIGHT(0, 0, true),

    RIGHT_TO_LEFT_TOP_TO_BOTTOM(0, 1, false),

    TOP_TO_BOTTOM_RIGHT_TO_LEFT(0, 1, true),

    LEFT_TO_RIGHT_BOTTOM_TO_TOP(1, 0, false),

    BOTTOM_TO_TOP_LEFT_TO_RIGHT(1, 0, true),

    RIGHT_TO_LEFT_BOTTOM_TO_TOP(1, 1, false),

    BOTTOM_TO_TOP_RIGHT_TO_LEFT(1, 1, true);

    /**
     * Starting column. 0=left or 1=right
     */
    private final int colBegin;

    /**
     * Starting row. 0=top or 1=bottom
     */
    private final int rowBegin;

    /**
     * True if iteration moves vertically first
     */
    private final boolean rowFirst;

    /**
     * Arguments are the row start and then the column start, the reverse of the field order above.
     * Example: (0, 1, false) starts at the top right and moves along a row first.
     */
    AddressIteratorType(int rowBegin, int colBegin, boolean rowFirst) {
        this.rowBegin = rowBegin;
        this.colBegin = colBegin;
        this.rowFirst = rowFirst;
    }

    public int getColBegin() {
        return colBegin;
    }

    public int getRowBegin() {
        return rowBegin;
    }

    public boolean isRowFirst() {
        return rowFirst;
    }

}
