package com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

/**
 * Asks to activate the sheet with the given id; singleSelection is false when the sheet joins a
 * selection of several sheets.
 */
public class ChangeActiveSheetRequest extends AbstractDataEvent<Integer> {

    /**
     * False when the sheet is added to a selection of several sheets instead of replacing it.
     */
    private final boolean singleSelection;

    /**
     * The sheet id is the event data, and the flag is kept beside it.
     */
    public ChangeActiveSheetRequest(final Integer sheetId, final boolean singleSelection) {
        super(sheetId);
        this.singleSelection = singleSelection;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }
}
