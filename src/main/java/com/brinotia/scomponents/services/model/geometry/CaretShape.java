/*
 * A caret position with a line width; the width is stored as given.
 */
package com.brinotia.scomponents.services.model.geometry;

/**
 * A caret with the width of its line.
 */
public final class CaretShape extends CaretPosition {
    private final double width;

    private CaretShape(double x, double top, double bottom, double width) {
        // The parent constructor raises a bottom smaller than the top up to the top, so the height
        // is never negative.
        super(x, top, bottom);
        this.width = width;
    }

    public static CaretShape create(double x, double top, double bottom, double width) {
        return new CaretShape(x, top, bottom, width);
    }

    public double getWidth() {
        return width;
    }
}
