package com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

/**
 * Asks to scroll the grid so that the given row is the topmost visible one.
 */
public class ChangeActiveTopRowIndexRequest extends AbstractDataEvent<Integer> {

    /**
     * The row index becomes the event data unchanged; as a boxed Integer it may be null.
     */
    public ChangeActiveTopRowIndexRequest(final Integer rowIndex) {
        super(rowIndex);
    }
}
