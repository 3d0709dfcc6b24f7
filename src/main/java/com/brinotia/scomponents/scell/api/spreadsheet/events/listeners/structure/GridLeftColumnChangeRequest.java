/*
 * Request event carrying, as an Integer payload, the index of the column to show at the grid's
 * left edge.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class GridLeftColumnChangeRequest extends AbstractDataEvent<Integer> {

    public GridLeftColumnChangeRequest(final Integer newLeftColumnIndex) {
        super(newLeftColumnIndex);
    }

}
