/*
 * Holds the display properties of one row as an immutable value. withHeight and withHidden return
 * copies with the other fields kept. isHidden implements the IndexedItem method. equals compares
 * every field and hashCode uses the same fields, so two rows with equal properties are
 * interchangeable as map keys.
 */
package com.brinotia.scomponents.services.model;

import java.util.Objects;

/**
 * Properties of a row: its height in points, visibility, outline level and thick borders.
 */
public class RowInfo implements IndexedItem, SerializableObject {
    private static final long serialVersionUID = 3052710867352091541L;

    private final double height;
    private final boolean customHeight;
    private final boolean hidden;
    private final int outlineLevel;
    private final boolean thickBottom;
    private final boolean thickTop;

    public RowInfo(double height, boolean customHeight, boolean hidden, int outlineLevel,
                   boolean thickBottom, boolean thickTop) {
        this.height = height;
        this.customHeight = customHeight;
        this.hidden = hidden;
        this.outlineLevel = outlineLevel;
        this.thickBottom = thickBottom;
        this.thickTop = thickTop;
    }

    public double getHeight() {
        return height;
    }

    public boolean isCustomHeight() {
        return customHeight;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    public int getOutlineLevel() {
        return outlineLevel;
    }

    public boolean isThickBottom() {
        return thickBottom;
    }

    public boolean isThickTop() {
        return thickTop;
    }

    /**
     * The custom flag is given with the new height rather than kept from this row, so each height
     * change also sets the flag.
     */
    public RowInfo withHeight(double newHeight, boolean custom) {
        return new RowInfo(newHeight, custom, hidden, outlineLevel, thickBottom, thickTop);
    }

    /**
     * Keeps the height, so a row that is hidden and later shown again returns to its stored
     * height.
     */
    public RowInfo withHidden(boolean newHidden) {
        return new RowInfo(height, customHeight, newHidden, outlineLevel, thickBottom, thickTop);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RowInfo)) return false;
        RowInfo that = (RowInfo) o;
        // Double.compare treats two NaN heights as equal and 0.0 and -0.0 as different, which
        // agrees with the Double hash that Objects.hash uses below.
        return Double.compare(height, that.height) == 0 && customHeight == that.customHeight
                && hidden == that.hidden && outlineLevel == that.outlineLevel
                && thickBottom == that.thickBottom && thickTop == that.thickTop;
    }

    @Override
    public int hashCode() {
        return Objects.hash(height, customHeight, hidden, outlineLevel, thickBottom, thickTop);
    }

    @Override
    public String toString() {
        // Prints only the height and the hidden and custom flags, for example RowInfo(15.0,
        // hidden); the outline level and thick borders are left out.
        return "RowInfo(" + height + (hidden ? ", hidden" : "") + (customHeight ? ", custom" : "") + ')';
    }
}
