/*
 * Immutable pair of spans. A cell that is not merged is 1 x 1.
 */
package com.brinotia.scell.service.clipboard;

/**
 * How many rows and columns a merged cell spans.
 */
public final class CellSpan {
    private final int rowSpan;
    private final int columnSpan;

    public CellSpan(int rowSpan, int columnSpan) {
        // Zero or negative spans are rejected: for example (0, 2) throws with the message "Spans
        // must be positive: 0 x 2".
        if (rowSpan < 1 || columnSpan < 1) {
            throw new IllegalArgumentException("Spans must be positive: " + rowSpan + " x " + columnSpan);
        }
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }
}
