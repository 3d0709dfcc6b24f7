/*
 * Immutable rectangle whose four edges and drawing start x are each a Length with its own unit, so
 * one rectangle can mix units until convert brings them to one. Widths and heights ask each edge
 * for its value in a target unit through a DimensionConverter. The intersects test compares the
 * stored values directly, so all four edges must be in one unit first. Instances are values:
 * withStartX and convert return new rectangles.
 */
package com.brinotia.scomponents.services.model.geometry;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Length;

import java.util.Objects;

/**
 * A rectangle on the sheet or the screen, its edges as lengths with their units. The start x is
 * where a drawing inside the rectangle starts from (a data bar's axis); it is the left edge unless given.
 */
public final class AreaBounds {
    private final Length left;
    private final Length top;
    private final Length right;
    private final Length bottom;
    private final Length startX;

    public AreaBounds(Length left, Length top, Length right, Length bottom) {
        // Without an explicit start x, the drawing starts at the left edge, which shares the same
        // Length instance.
        this(left, top, right, bottom, left);
    }

    public AreaBounds(Length left, Length top, Length right, Length bottom, Length startX) {
        // Every part is checked here, so a rectangle never holds a null length and the getters,
        // equals and hashCode need no null checks.
        this.left = Preconditions.checkNotNull(left, "left argument can not be null");
        this.top = Preconditions.checkNotNull(top, "top argument can not be null");
        this.right = Preconditions.checkNotNull(right, "right argument can not be null");
        this.bottom = Preconditions.checkNotNull(bottom, "bottom argument can not be null");
        this.startX = Preconditions.checkNotNull(startX, "startX argument can not be null");
    }

    /**
     * All four edges get the same unit, and start x falls back to the left edge.
     */
    public static AreaBounds of(double left, double top, double right, double bottom, DimensionType type) {
        return new AreaBounds(Length.of(left, type), Length.of(top, type), Length.of(right, type),
                Length.of(bottom, type));
    }

    public Length getLeft() {
        return left;
    }

    public Length getTop() {
        return top;
    }

    public Length getRight() {
        return right;
    }

    public Length getBottom() {
        return bottom;
    }

    public Length getX() {
        return left;
    }

    public Length getY() {
        return top;
    }

    public Length getStartX() {
        return startX;
    }

    public AreaBounds withStartX(Length startX) {
        return new AreaBounds(left, top, right, bottom, startX);
    }

    /**
     * Each edge is converted before subtracting, so an edge stored in another unit still gives a
     * width in the asked unit; nothing orders the edges, so the result is negative when right lies
     * left of left.
     */
    public double getWidth(DimensionConverter converter, DimensionType type) {
        return right.getValue(converter, type) - left.getValue(converter, type);
    }

    public double getHeight(DimensionConverter converter, DimensionType type) {
        return bottom.getValue(converter, type) - top.getValue(converter, type);
    }

    /**
     * @return the same rectangle with all its lengths in the given unit
     */
    public AreaBounds convert(DimensionConverter converter, DimensionType type) {
        return new AreaBounds(to(left, converter, type), to(top, converter, type), to(right, converter, type),
                to(bottom, converter, type), to(startX, converter, type));
    }

    private static Length to(Length length, DimensionConverter converter, DimensionType type) {
        // Lengths already in the target unit are reused as they are, so converting a rectangle
        // already in that unit changes none of its values.
        return length.getType() == type ? length : Length.of(length.getValue(converter, type), type);
    }

    /**
     * Whether the rectangles share some area; both must be in the same unit (see {@link #convert}).
     */
    public boolean intersects(AreaBounds other) {
        // The left edge's unit is the reference; start x is not checked, as it plays no part in
        // the test.
        DimensionType type = left.getType();
        Preconditions.checkArgument(isIn(type) && other.isIn(type),
                "The bounds to intersect must be in the same unit");
        // Strict comparisons mean rectangles that only touch do not intersect: a right edge of 10
        // against another's left edge of 10 gives 10 < 10, which is false.
        return left.getValue() < other.right.getValue() && other.left.getValue() < right.getValue()
                && top.getValue() < other.bottom.getValue() && other.top.getValue() < bottom.getValue();
    }

    private boolean isIn(DimensionType type) {
        return left.getType() == type && top.getType() == type && right.getType() == type
                && bottom.getType() == type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AreaBounds)) return false;
        AreaBounds that = (AreaBounds) o;
        // Start x takes part in equality, so two rectangles with the same edges but different
        // start x are not equal, although toString prints them alike.
        return left.equals(that.left) && top.equals(that.top) && right.equals(that.right)
                && bottom.equals(that.bottom) && startX.equals(that.startX);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, top, right, bottom, startX);
    }

    @Override
    public String toString() {
        return "AreaBounds[" + left + ", " + top + ", " + right + ", " + bottom + "]";
    }
}
