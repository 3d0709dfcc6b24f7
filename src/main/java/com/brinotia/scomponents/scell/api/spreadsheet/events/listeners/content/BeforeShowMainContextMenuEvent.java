/*
 * Holds the selected range, active cell and active cell comment for the main context menu; all
 * three fields are final, set only by the constructor and exposed through plain getters.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.content;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;

public class BeforeShowMainContextMenuEvent {

    private final IRangeAddress selectedRange;
    private final IRangeAddress activeCell;
    private final IComment selectedCellComment;

    public IRangeAddress getSelectedRange() {
        return selectedRange;
    }

    public IRangeAddress getActiveCell() {
        return activeCell;
    }

    public IComment getSelectedCellComment() {
        return selectedCellComment;
    }

    /**
     * Assigns the arguments directly, without validation or copying, so a null passed here is
     * returned unchanged by its getter.
     */
    public BeforeShowMainContextMenuEvent(final IRangeAddress selectedRange,
                                          final IRangeAddress activeCell,
                                          final IComment selectedCellComment) {
        this.selectedRange = selectedRange;
        this.activeCell = activeCell;
        this.selectedCellComment = selectedCellComment;
    }

}
