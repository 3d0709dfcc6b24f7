/*
 * Builds an SVG rect from a position and size in one unit and sets its four length attributes at
 * construction. The geometry and unit are kept in fields only so that equals and hashCode can
 * compare rectangles by value.
 */
package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.entities.SvgShape;
import com.brinotia.scell.svg.entities.SvgUnit;

import java.util.Objects;

/**
 * A rectangle (rect). Two rectangles with the same geometry are equal, so that a clip path is defined once per
 * rectangle.
 */
public class PatternTile extends SvgShape {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private final SvgUnit unit;

    public PatternTile(double x, double y, double width, double height) {
        this(x, y, width, height, SvgUnit.EMPTY);
    }

    public PatternTile(double x, double y, double width, double height, SvgUnit unit) {
        super("rect");
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.unit = unit;
        setLength("x", x, unit);
        setLength("y", y, unit);
        setLength("width", width, unit);
        setLength("height", height, unit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PatternTile)) return false;
        PatternTile that = (PatternTile) o;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching how
        // Objects.hash hashes the boxed doubles. The unit is compared with ==.
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0
                && Double.compare(width, that.width) == 0 && Double.compare(height, that.height) == 0
                && unit == that.unit;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal rectangles get equal hashes.
        return Objects.hash(x, y, width, height, unit);
    }
}
