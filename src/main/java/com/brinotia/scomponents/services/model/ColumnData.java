/*
 * Immutable properties of a column: width, whether the width was set by hand, hidden, and best
 * fit. Changes return new instances through withWidth and withHidden; ColumnStorage keeps these
 * objects and calls withWidth in setWidth.
 */
package com.brinotia.scomponents.services.model;

import java.util.Objects;

/**
 * The properties stored for a range of columns.
 */
public class ColumnData implements ColumnInfo, SerializableObject {
    private static final long serialVersionUID = -5402938877415022571L;

    private final double width;
    private final boolean customWidth;
    private final boolean hidden;
    private final boolean bestFit;

    public ColumnData(double width, boolean customWidth, boolean hidden, boolean bestFit) {
        this.width = width;
        this.customWidth = customWidth;
        this.hidden = hidden;
        this.bestFit = bestFit;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public boolean isCustomWidth() {
        return customWidth;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isBestFit() {
        return bestFit;
    }

    public ColumnData withWidth(double newWidth, boolean custom) {
        // A width set by hand clears best fit. For example, bestFit true with custom true gives
        // false; with custom false, bestFit is kept. Hidden is always kept.
        return new ColumnData(newWidth, custom, hidden, bestFit && !custom);
    }

    public ColumnData withHidden(boolean newHidden) {
        return new ColumnData(width, customWidth, newHidden, bestFit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColumnData)) return false;
        ColumnData that = (ColumnData) o;
        // Double.compare treats two NaN widths as equal and tells 0.0 apart from -0.0, which
        // agrees with the boxed doubles hashed below.
        return Double.compare(width, that.width) == 0 && customWidth == that.customWidth
                && hidden == that.hidden && bestFit == that.bestFit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, customWidth, hidden, bestFit);
    }

    @Override
    public String toString() {
        // Best fit is left out of the text, so two unequal columns can print the same.
        return "ColumnData(" + width + (hidden ? ", hidden" : "") + (customWidth ? ", custom" : "") + ')';
    }
}
