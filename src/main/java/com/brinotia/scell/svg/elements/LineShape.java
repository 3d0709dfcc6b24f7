/*
 * Builds an SVG line element from two endpoints in one unit and writes them as x1, y1, x2 and y2
 * attributes at construction. A dash pattern, dash offset and line cap can be added later.
 * Equality covers only the endpoints and unit, not these stroke attributes.
 */
package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.IShapeRenderer;
import com.brinotia.scell.svg.attr.DashArrayAttribute;
import com.brinotia.scell.svg.entities.SvgShape;
import com.brinotia.scell.svg.entities.SvgUnit;

import java.util.Locale;
import java.util.Objects;

/**
 * A straight line (line) from (x1, y1) to (x2, y2).
 */
public class LineShape extends SvgShape {
    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;
    private final SvgUnit unit;

    public LineShape(double x1, double y1, double x2, double y2, SvgUnit unit) {
        super("line");
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.unit = unit;
        setLength("x1", x1, unit);
        setLength("y1", y1, unit);
        setLength("x2", x2, unit);
        setLength("y2", y2, unit);
    }

    public void setDashArray(double[] dashes, SvgUnit unit) {
        setAttribute(new DashArrayAttribute(dashes, unit));
    }

    public void setDashOffset(double offset, SvgUnit unit) {
        setLength("stroke-dashoffset", offset, unit);
    }

    /**
     * The enum name is lower-cased with the root locale, so ROUND becomes "round", whatever the
     * default locale is.
     */
    public void setLineCap(IShapeRenderer.StrokeLineCap cap) {
        setAttribute("stroke-linecap", cap.name().toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineShape)) return false;
        LineShape that = (LineShape) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the hash of the boxed doubles.
        return Double.compare(x1, that.x1) == 0 && Double.compare(y1, that.y1) == 0
                && Double.compare(x2, that.x2) == 0 && Double.compare(y2, that.y2) == 0 && unit == that.unit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x1, y1, x2, y2, unit);
    }
}
