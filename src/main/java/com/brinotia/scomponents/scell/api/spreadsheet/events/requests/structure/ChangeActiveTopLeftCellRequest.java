/*
 * Request event whose payload is a row and column pair, held in the nested Cell that the
 * constructor builds from its two indices.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

/**
 * Asks to scroll the grid so that the given cell is the top-left visible one.
 */
public class ChangeActiveTopLeftCellRequest extends AbstractDataEvent<ChangeActiveTopLeftCellRequest.Cell> {

    public ChangeActiveTopLeftCellRequest(final int rowIndex, final int colIndex) {
        super(new Cell(rowIndex, colIndex));
    }

    /**
     * Immutable pair of indices, stored exactly as given with no range check, so any int, negative
     * too, passes through unchanged.
     */
    public static final class Cell {
        private final int rowIndex;
        private final int colIndex;

        public Cell(final int rowIndex, final int colIndex) {
            this.rowIndex = rowIndex;
            this.colIndex = colIndex;
        }

        public int getRowIndex() {
            return rowIndex;
        }

        public int getColIndex() {
            return colIndex;
        }
    }
}
