package com.brinotia.scomponents.services.model;

/**
 * The rows of a sheet.
 */
public class RowStorage extends VectorStorage<RowInfo> implements RowIndexMap {
    public RowStorage(RowInfo defaultRow) {
        super(defaultRow, Address.MAX_ROW);
    }

    /** Height in points of the rows {@code from .. toExclusive - 1}; hidden rows count nothing. */
    public double sumHeights(int from, int toExclusive) {
        return sumSizes(from, toExclusive, RowInfo::getHeight);
    }

    /** The vertical layout of a row: its height (0 when hidden), whether it is fixed, its thick borders. */
    public CellBorders getRow(int row) {
        // A row with nothing stored reports the default row.
        RowInfo info = getEntry(row);
        // A hidden row reports height 0, whatever height it keeps.
        return new CellBorders(info.isHidden() ? 0.0 : info.getHeight(), !info.isCustomHeight(), info.isCustomHeight(),
                0.0, info.isThickTop(), info.isThickBottom());
    }

    /**
     * The row's other properties carry over, from the default row when none is stored.
     */
    public void setHeight(int row, double height, boolean custom) {
        set(row, getEntry(row).withHeight(height, custom));
    }
}
