package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.helper.MathUtils;

import java.util.Objects;

/**
 * The vertical layout of a row: its height (the part below the text's top line, measured from the bottom),
 * the least height its content needs, whether the height follows the content (auto size) or is fixed,
 * and whether the row draws a thick border on top and at the bottom.
 */
public final class CellBorders {
    private final double height;
    private final boolean autoSize;
    private final boolean fixed;
    private final double minHeight;
    private final boolean top;
    private final boolean bottom;

    public CellBorders(double height, boolean autoSize, boolean fixed, double minHeight, boolean top,
                       boolean bottom) {
        this.height = height;
        this.autoSize = autoSize;
        this.fixed = fixed;
        this.minHeight = minHeight;
        this.top = top;
        this.bottom = bottom;
    }

    public double getHeight() {
        return height;
    }

    public double getMinHeight() {
        return minHeight;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean hasTop() {
        return top;
    }

    public boolean hasBottom() {
        return bottom;
    }

    /**
     * @return whether the height holds the least height the content needs
     */
    public boolean isFitted() {
        // The tolerance check lets a height that is a rounding error short of minHeight still
        // count as fitted.
        return height >= minHeight || MathUtils.areEqual(height, minHeight);
    }

    /**
     * Every with method returns a new instance. This one replaces height only; minHeight stays.
     */
    public CellBorders withBottomHeight(double height) {
        return new CellBorders(height, autoSize, fixed, minHeight, top, bottom);
    }

    /**
     * Replaces minHeight, as the parameter name says; height stays.
     */
    public CellBorders withTopHeight(double minHeight) {
        return new CellBorders(height, autoSize, fixed, minHeight, top, bottom);
    }

    public CellBorders withAutoSize(boolean autoSize) {
        return new CellBorders(height, autoSize, fixed, minHeight, top, bottom);
    }

    public CellBorders withFixed(boolean fixed) {
        return new CellBorders(height, autoSize, fixed, minHeight, top, bottom);
    }

    public CellBorders withBorders(boolean top, boolean bottom) {
        return new CellBorders(height, autoSize, fixed, minHeight, top, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CellBorders)) return false;
        CellBorders that = (CellBorders) o;
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0. Objects.hash boxes the
        // doubles, whose hashes follow the same rule, so equals and hashCode agree.
        return Double.compare(height, that.height) == 0 && autoSize == that.autoSize && fixed == that.fixed
                && Double.compare(minHeight, that.minHeight) == 0 && top == that.top && bottom == that.bottom;
    }

    @Override
    public int hashCode() {
        return Objects.hash(height, autoSize, fixed, minHeight, top, bottom);
    }

    @Override
    public String toString() {
        return "CellBorders(height=" + height + ", minHeight=" + minHeight + ", autoSize=" + autoSize
                + ", fixed=" + fixed + ", top=" + top + ", bottom=" + bottom + ")";
    }
}
