/*
 * Immutable 2D vector in which projection and rotation build on dot, scale and the trigonometric
 * functions, each returning a new vector.
 */
package com.brinotia.scomponents.services.model.geometry;

/**
 * A two-dimensional vector.
 */
public final class Vector2 {
    private final double x;
    private final double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double dot(Vector2 other) {
        return x * other.x + y * other.y;
    }

    public double length() {
        return Math.hypot(x, y);
    }

    public Vector2 scale(double factor) {
        return new Vector2(x * factor, y * factor);
    }

    /**
     * @return the projection of this vector on the direction of the other (zero for a zero vector)
     */
    public Vector2 projectOnto(Vector2 other) {
        // The squared length avoids a square root: the projection is the other vector scaled by
        // dot(other) / |other|², so (3, 4) onto (2, 0) gives 6 / 4 = 1.5 and thus (3, 0).
        double lengthSquared = other.dot(other);
        // A zero direction would divide by zero, so the zero vector is returned instead.
        if (lengthSquared == 0) {
            return new Vector2(0, 0);
        }
        return other.scale(dot(other) / lengthSquared);
    }

    /**
     * @param degrees the angle, clockwise on the screen (y grows downwards)
     */
    public Vector2 rotate(double degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        // Standard rotation matrix; with y pointing down, (1, 0) turned by 90 gives about (0, 1),
        // pointing down the screen. The x part comes out as a tiny value rather than exactly 0,
        // because the cosine of the radian value is not exact.
        return new Vector2(x * cos - y * sin, x * sin + y * cos);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Vector2
                && Double.compare(x, ((Vector2) o).x) == 0 && Double.compare(y, ((Vector2) o).y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "Vector2(" + x + ", " + y + ")";
    }
}
