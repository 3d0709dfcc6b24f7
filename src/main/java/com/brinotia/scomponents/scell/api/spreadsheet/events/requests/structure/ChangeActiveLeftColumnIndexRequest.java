package com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

/**
 * Asks to scroll the grid so that the given column is the leftmost visible one.
 */
public class ChangeActiveLeftColumnIndexRequest extends AbstractDataEvent<Integer> {

    /**
     * The column index becomes the event data unchanged; as a boxed Integer it may be null.
     */
    public ChangeActiveLeftColumnIndexRequest(final Integer columnIndex) {
        super(columnIndex);
    }
}
