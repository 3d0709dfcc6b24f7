package com.brinotia.scell.service.clipboard;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.services.model.Address;

import org.jetbrains.annotations.Nullable;

/**
 * Announces the clipboard's range after a copy or cut; an event without state means the clipboard holds no
 * range any more (it was pasted from a cut, reset, or the copy failed).
 */
public class ClipboardResult extends AbstractDataEvent<ClipboardResult.ClipboardState> {

    /** The copied range: its sheet, its address and the number of cells it holds. */
    public static final class ClipboardState {
        @Nullable
        private final Integer sheetId;
        private final Address selection;
        private final int cellCount;

        public ClipboardState(@Nullable Integer sheetId, Address selection, int cellCount) {
            this.sheetId = sheetId;
            this.selection = selection;
            this.cellCount = cellCount;
        }

        @Nullable
        public Integer getSheetId() {
            return sheetId;
        }

        public Address getSelection() {
            return selection;
        }

        public int getCellCount() {
            return cellCount;
        }
    }

    /** The clipboard holds no range. */
    public ClipboardResult() {
        // A null state means the clipboard holds no range.
        super(null);
    }

    public ClipboardResult(@Nullable Integer sheetId, Address selection, int cellCount) {
        super(new ClipboardState(sheetId, selection, cellCount));
    }
}
