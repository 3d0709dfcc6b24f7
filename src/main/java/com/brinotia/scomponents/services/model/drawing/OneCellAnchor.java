/*
 * Anchor fixed to one cell position with a width and height in points; the start cell is what
 * Anchor.isInRange checks, and builders create instances or copy existing ones.
 */
package com.brinotia.scomponents.services.model.drawing;

import java.util.Objects;

/**
 * Anchored at one cell with a fixed size in points.
 */
public class OneCellAnchor extends Anchor {
    private final CellPosition from;
    private final double width;
    private final double height;

    public OneCellAnchor(Drawing content, CellPosition from, double width, double height) {
        super(content);
        // The start cell is required; a builder that never set it fails here with
        // NullPointerException.
        this.from = Objects.requireNonNull(from, "from");
        this.width = width;
        this.height = height;
    }

    public static OneCellAnchorBuilder builder() {
        return new OneCellAnchorBuilder();
    }

    public static OneCellAnchorBuilder toBuilder(OneCellAnchor anchor) {
        return new OneCellAnchorBuilder(anchor);
    }

    @Override
    public CellPosition getFrom() {
        return from;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        // Anchor.equals already requires the same class and equal content, so the cast cannot
        // fail.
        if (!super.equals(o))
            return false;
        OneCellAnchor that = (OneCellAnchor) o;
        return from.equals(that.from) && Double.compare(width, that.width) == 0 && Double.compare(height, that.height) == 0;
    }

    @Override
    public int hashCode() {
        // Includes the content hash so hashing agrees with equals.
        return Objects.hash(super.hashCode(), from, width, height);
    }
}
