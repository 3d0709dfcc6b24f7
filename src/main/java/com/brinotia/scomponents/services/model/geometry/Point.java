/*
 * Immutable pixel point with translation and distance, compared by exact double values.
 */
package com.brinotia.scomponents.services.model.geometry;

import java.util.Objects;

/**
 * Point in pixels.
 */
public final class Point {
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Point translate(double dx, double dy) {
        return new Point(x + dx, y + dy);
    }

    public double distanceTo(Point other) {
        // Math.hypot avoids overflow and underflow in the intermediate squares; from (0, 0) to (3,
        // 4) the result is 5.
        return Math.hypot(other.x - x, other.y - y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point)) return false;
        Point that = (Point) o;
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes both values, and the hash codes of the boxed doubles agree with the
        // Double.compare test in equals.
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ')';
    }
}
