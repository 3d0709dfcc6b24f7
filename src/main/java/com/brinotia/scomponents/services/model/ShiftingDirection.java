package com.brinotia.scomponents.services.model;

/**
 * Direction in which cells move when cells are inserted (RIGHT, DOWN) or deleted (LEFT, UP).
 */
public enum ShiftingDirection {
    LEFT(true, false),
    RIGHT(true, true),
    UP(false, false),
    DOWN(false, true);

    private final boolean horizontal;
    private final boolean insertion;

    ShiftingDirection(boolean horizontal, boolean insertion) {
        this.horizontal = horizontal;
        this.insertion = insertion;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean isVertical() {
        return !horizontal;
    }

    /**
     * @return true when cells are inserted, false when they are deleted
     */
    public boolean isInsertion() {
        return insertion;
    }

    /**
     * @return the area whose cells move: from the address to the sheet edge in the shifting axis
     */
    public Address toMaxSpanAddress(Address address) {
        // Keeps the address's own rows (columns) and its start, and stretches it to the last
        // column (row).
        return horizontal
                ? address.withRight(Address.MAX_COLUMN)
                : address.withBottom(Address.MAX_ROW);
    }

    /**
     * @return the number of cells the content moves by, signed
     */
    public int shiftAmount(Address address) {
        // An address three columns wide gives 3 for RIGHT and -3 for LEFT.
        int size = horizontal ? address.getWidth() : address.getHeight();
        return insertion ? size : -size;
    }
}
