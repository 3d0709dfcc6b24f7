/*
 * Immutable viewport description: the top-left cell a grid starts from, plus the width and height
 * in points it has room for. The row and column accessors read through to that cell. The
 * constructor passes each argument through Preconditions checks before storing it.
 */
package com.brinotia.scomponents.services.model.area;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Objects;

/**
 * The part of a sheet a grid shows: its top-left cell and the width and height it has room for, in points.
 */
public class VisibleArea {
    private final PointAddress topLeft;
    private final double width;
    private final double height;

    public VisibleArea(PointAddress topLeft, double width, double height) {
        this.topLeft = Preconditions.checkNotNull(topLeft, "topLeft argument can not be null");
        this.width = Preconditions.checkNotNegative(width, "width can not be negative");
        this.height = Preconditions.checkNotNegative(height, "height can not be negative");
    }

    public PointAddress getTopLeft() {
        return topLeft;
    }

    public int getTopRow() {
        return topLeft.getRowIndex();
    }

    public int getLeftColumn() {
        return topLeft.getColumnIndex();
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The runtime classes must match exactly, so an instance of a subclass never equals a
        // plain VisibleArea.
        if (o == null || getClass() != o.getClass()) return false;
        VisibleArea that = (VisibleArea) o;
        // Sizes compare with Double.compare, which matches the hash of the boxed values.
        return topLeft.equals(that.topLeft) && Double.compare(width, that.width) == 0
                && Double.compare(height, that.height) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(topLeft, width, height);
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a 300 by 120.5 area prints as VisibleArea[<top-left>,
        // 300.0 x 120.5].
        return getClass().getSimpleName() + "[" + topLeft + ", " + width + " x " + height + "]";
    }
}
