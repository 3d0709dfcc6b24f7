/*
 * Immutable layout record for one grid column: which column it is, where it falls among the
 * rendered columns, and the horizontal span it covers from left to left plus width.
 */
package com.brinotia.scomponents.services.model;

import java.util.Objects;

/**
 * A column shown in the grid: its index, its position among the rendered columns and its horizontal extent.
 */
public final class VisibleColumn {
    private final int index;
    private final int renderingIndex;
    private final double left;
    private final double width;

    public VisibleColumn(int index, int renderingIndex, double left, double width) {
        this.index = index;
        this.renderingIndex = renderingIndex;
        this.left = left;
        this.width = width;
    }

    public int getIndex() {
        return index;
    }

    public int getRenderingIndex() {
        return renderingIndex;
    }

    public double getLeft() {
        return left;
    }

    public double getWidth() {
        return width;
    }

    public double getRight() {
        return left + width;
    }

    /**
     * Half-open span: with left 10 and width 20, x 10 is inside and x 30 is not, so two adjoining
     * columns never both claim their shared edge.
     */
    public boolean containsX(double x) {
        return x >= left && x < left + width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VisibleColumn)) return false;
        VisibleColumn that = (VisibleColumn) o;
        // Double.compare keeps equals consistent with the boxed doubles that hashCode hashes.
        return index == that.index && renderingIndex == that.renderingIndex
                && Double.compare(left, that.left) == 0 && Double.compare(width, that.width) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, renderingIndex, left, width);
    }
}
