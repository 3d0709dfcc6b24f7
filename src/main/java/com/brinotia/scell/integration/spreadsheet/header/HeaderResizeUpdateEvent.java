/*
 * Carries a header resize step: the vector index, its new size and whether it is a row.
 */
package com.brinotia.scell.integration.spreadsheet.header;

public class HeaderResizeUpdateEvent {

    public final int index;
    public final double size;
    /**
     * ColumnHeaderView always passes false here.
     */
    public final boolean row;

    public HeaderResizeUpdateEvent(int index, double size, boolean row) {
        this.size = size;
        this.index = index;
        this.row = row;
    }
}
