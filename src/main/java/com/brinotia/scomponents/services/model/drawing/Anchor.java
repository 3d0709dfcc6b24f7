package com.brinotia.scomponents.services.model.drawing;

import com.brinotia.scomponents.services.model.RangeSizeCalculator;

import java.util.Objects;

/**
 * Places a drawing on a sheet: at a cell ({@link OneCellAnchor}), between two cells ({@link TwoCellAnchor})
 * or at a fixed position ({@link AbsoluteAnchor}). Anchors are immutable; builders make changed copies.
 */
public abstract class Anchor implements DrawingObject {
    private final Drawing content;

    protected Anchor(Drawing content) {
        this.content = Objects.requireNonNull(content, "content");
    }

    @Override
    public Drawing getContent() {
        return content;
    }

    @Override
    public Shape getShape() {
        return content;
    }

    /** First (top left) cell the anchor is attached to, or null for an absolute anchor. */
    public abstract CellPosition getFrom();

    /**
     * Whether the anchor starts inside the range the calculator gives (the sheet's used size);
     * absolute anchors are always in range.
     */
    public boolean isInRange(RangeSizeCalculator rangeSize) {
        // Only the starting cell is checked, not the far edge. With 10 rows and 5 columns, row 10
        // column 5 is in range; row 11 or row 0 is not.
        CellPosition from = getFrom();
        if (from == null)
            return true;
        return from.getRow() >= 1 && from.getColumn() >= 1
                && from.getRow() <= rangeSize.getRowCount() && from.getColumn() <= rangeSize.getColumnCount();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass makes anchors of different kinds with the same content unequal; subclasses rely
        // on this before casting.
        if (o == null || getClass() != o.getClass())
            return false;
        return content.equals(((Anchor) o).content);
    }

    @Override
    public int hashCode() {
        // Content only; subclasses mix in their own fields.
        return content.hashCode();
    }
}
