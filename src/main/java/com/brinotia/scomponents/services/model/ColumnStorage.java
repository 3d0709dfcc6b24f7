package com.brinotia.scomponents.services.model;

import java.util.function.Function;

/**
 * The columns of a sheet.
 */
public class ColumnStorage extends VectorStorage<ColumnData> {
    public ColumnStorage(ColumnData defaultColumn) {
        super(defaultColumn, Address.MAX_COLUMN);
    }

    public ColumnData getColumn(int column) {
        return getEntry(column);
    }

    /** Width in points of the columns {@code from .. toExclusive - 1}; hidden columns count nothing. */
    public double sumWidths(int from, int toExclusive) {
        return sumSizes(from, toExclusive, ColumnData::getWidth);
    }

    /** Sum of the converted widths of the visible columns {@code from .. to} (both included). */
    public double sumWidths(int from, int to, Function<Double, Double> converter) {
        // to + 1 turns the inclusive end into the exclusive one. The converter runs on each column
        // before summing.
        return sumSizes(from, to + 1, column -> converter.apply(column.getWidth()));
    }

    /** The width of the column (hidden or not), as an entry of the column. */
    public RangeIndexEntry<Double> getWidth(int column) {
        // The entry covers just this column: from and to both equal it.
        return new RangeIndexEntry<>(column, column, getEntry(column).getWidth());
    }

    /**
     * Keeps the hidden flag; a custom width also clears bestFit.
     */
    public void setWidth(int column, double width, boolean custom) {
        set(column, getEntry(column).withWidth(width, custom));
    }
}
