/*
 * Immutable pixel rectangle that orders its edges when it is built, so top never exceeds bottom
 * and left never exceeds right, whatever order the arguments come in. Containment and intersection
 * tests include the edges themselves. Union and translate build new rectangles through the same
 * constructor.
 */
package com.brinotia.scomponents.services.model.geometry;

import java.util.Objects;

/**
 * Axis-aligned rectangle in pixels given by its top, left, bottom and right edges.
 */
public final class Border2 {
    private final double top;
    private final double left;
    private final double bottom;
    private final double right;

    public Border2(double top, double left, double bottom, double right) {
        // Swapped edges are sorted: Border2(10, 0, 2, 5) has top 2, bottom 10, left 0 and right 5,
        // so width and height are never negative.
        this.top = Math.min(top, bottom);
        this.bottom = Math.max(top, bottom);
        this.left = Math.min(left, right);
        this.right = Math.max(left, right);
    }

    public double getTop() {
        return top;
    }

    public double getLeft() {
        return left;
    }

    public double getBottom() {
        return bottom;
    }

    public double getRight() {
        return right;
    }

    public double getX() {
        return left;
    }

    public double getY() {
        return top;
    }

    public double getWidth() {
        return right - left;
    }

    public double getHeight() {
        return bottom - top;
    }

    public boolean contains(double x, double y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public boolean intersects(Border2 other) {
        // Edges count as shared, so rectangles that meet only along a line or at a corner
        // intersect.
        return intersectsVertically(other) && other.left <= right && left <= other.right;
    }

    public boolean intersectsVertically(Border2 other) {
        return intersectsVertically(other.top, other.bottom);
    }

    public boolean intersectsVertically(double from, double to) {
        // Inclusive at both ends: a span from 20 to 30 meets a rectangle whose bottom is 20.
        return from <= bottom && top <= to;
    }

    public Border2 union(Border2 other) {
        // This is the smallest rectangle covering both, which may also cover space that belongs to
        // neither.
        return new Border2(Math.min(top, other.top), Math.min(left, other.left),
                Math.max(bottom, other.bottom), Math.max(right, other.right));
    }

    public Border2 translate(double dx, double dy) {
        return new Border2(top + dy, left + dx, bottom + dy, right + dx);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Border2)) return false;
        Border2 that = (Border2) o;
        return Double.compare(top, that.top) == 0 && Double.compare(left, that.left) == 0
                && Double.compare(bottom, that.bottom) == 0 && Double.compare(right, that.right) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(top, left, bottom, right);
    }

    @Override
    public String toString() {
        return "Border2(" + top + ", " + left + ", " + bottom + ", " + right + ')';
    }
}
