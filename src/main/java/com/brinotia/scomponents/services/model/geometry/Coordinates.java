/*
 * Immutable text-editor point whose with-methods return a copy with one coordinate replaced.
 */
package com.brinotia.scomponents.services.model.geometry;

/**
 * A point of a text editor, in points (or in pixels once converted for the view).
 */
public final class Coordinates {
    public final double x;
    public final double y;

    public Coordinates(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Coordinates withX(double x) {
        // The parameter shadows the field, so x here is the new value and y is the current one.
        return new Coordinates(x, y);
    }

    public Coordinates withY(double y) {
        return new Coordinates(x, y);
    }

    @Override
    public boolean equals(Object o) {
        // Compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which matches
        // the Double.hashCode-based hash.
        return this == o || o instanceof Coordinates
                && Double.compare(x, ((Coordinates) o).x) == 0 && Double.compare(y, ((Coordinates) o).y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
