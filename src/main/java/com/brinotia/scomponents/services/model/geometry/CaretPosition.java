package com.brinotia.scomponents.services.model.geometry;

/**
 * The caret of a text editor: a vertical line at x from y (its top) down to its bottom, in points.
 */
public class CaretPosition {
    public final double x;
    public final double y;
    private final double bottom;

    public CaretPosition(double x, double y, double bottom) {
        this.x = x;
        this.y = y;
        // The bottom is at least y, so the height is never negative: y 10 with bottom 4 gives
        // bottom 10, height 0.
        this.bottom = Math.max(y, bottom);
    }

    public double getBottom() {
        return bottom;
    }

    public double getHeight() {
        return bottom - y;
    }
}
