package com.brinotia.scomponents.services.model.geometry;

/**
 * A horizontal line (an underline, a strike) at y from x to the end x, drawn with a line width.
 */
public final class LineSegment {
    public final double y;
    public final double x;
    public final double lineWidth;
    private final double endX;

    /**
     * The end x is taken as given, not ordered against x.
     */
    private LineSegment(double y, double x, double endX, double lineWidth) {
        this.y = y;
        this.x = x;
        this.endX = endX;
        this.lineWidth = lineWidth;
    }

    public static LineSegment create(double y, double startX, double endX, double lineWidth) {
        return new LineSegment(y, startX, endX, lineWidth);
    }

    public double getEndX() {
        return endX;
    }

    public double getLength() {
        // Negative when the end x lies left of the start x, since the ends are not swapped.
        return endX - x;
    }

    @Override
    public String toString() {
        return "LineSegment(y=" + y + ", " + x + ".." + endX + ", width=" + lineWidth + ")";
    }
}
