/*
 * Immutable popup anchor point, compared by exact double values.
 */
package com.brinotia.scomponents.services.model.geometry;

/**
 * Where a popup is anchored, in pixels of its parent.
 */
public final class AnchorPoint {
    private final double x;
    private final double y;

    public AnchorPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare makes NaN equal to itself and tells 0.0 from -0.0, so equal points always
        // get the same value from the hashCode below, which is built from Double.hashCode.
        return this == o || o instanceof AnchorPoint
                && Double.compare(x, ((AnchorPoint) o).x) == 0 && Double.compare(y, ((AnchorPoint) o).y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "AnchorPoint(" + x + ", " + y + ")";
    }
}
