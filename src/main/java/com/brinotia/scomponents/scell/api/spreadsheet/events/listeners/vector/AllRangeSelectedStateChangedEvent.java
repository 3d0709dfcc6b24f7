package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.vector;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

/**
 * Tells whether the whole sheet is now selected.
 */
public class AllRangeSelectedStateChangedEvent extends AbstractDataEvent<Boolean> {

    /**
     * The flag is a boxed Boolean, so listeners unboxing it have to allow for a null.
     */
    public AllRangeSelectedStateChangedEvent(final Boolean allSelected) {
        super(allSelected);
    }
}
