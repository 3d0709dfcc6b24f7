/*
 * Anchor positioned by absolute x, y, width and height in points rather than by cells, so getFrom
 * yields null and Anchor.isInRange always accepts it. Instances are immutable; builder starts
 * empty and toBuilder copies an existing anchor for editing.
 */
package com.brinotia.scomponents.services.model.drawing;

import java.util.Objects;

/**
 * Anchored at a fixed position in points from the top left corner of the sheet.
 */
public class AbsoluteAnchor extends Anchor {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    /**
     * The four numbers are stored as given, with no range check.
     */
    public AbsoluteAnchor(Drawing content, double x, double y, double width, double height) {
        super(content);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static AbsoluteAnchorBuilder builder() {
        return new AbsoluteAnchorBuilder();
    }

    public static AbsoluteAnchorBuilder toBuilder(AbsoluteAnchor anchor) {
        return new AbsoluteAnchorBuilder(anchor);
    }

    @Override
    public CellPosition getFrom() {
        return null;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        // Anchor.equals already demands the same runtime class and equal content, so the cast
        // below cannot fail.
        if (!super.equals(o))
            return false;
        AbsoluteAnchor that = (AbsoluteAnchor) o;
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0
                && Double.compare(width, that.width) == 0 && Double.compare(height, that.height) == 0;
    }

    @Override
    public int hashCode() {
        // Folds in the content hash so hashing stays consistent with equals.
        return Objects.hash(super.hashCode(), x, y, width, height);
    }
}
