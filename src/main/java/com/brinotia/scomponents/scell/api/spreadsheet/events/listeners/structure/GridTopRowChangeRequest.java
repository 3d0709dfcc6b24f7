/*
 * Request event carrying, as an Integer payload, the index of the row to show at the grid's top.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class GridTopRowChangeRequest extends AbstractDataEvent<Integer> {

    public GridTopRowChangeRequest(final Integer newTopRowIndex) {
        super(newTopRowIndex);
    }

}
