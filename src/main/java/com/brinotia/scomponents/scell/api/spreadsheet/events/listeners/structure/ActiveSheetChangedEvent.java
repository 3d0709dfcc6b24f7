/*
 * Event carrying the newly active sheet's id as an Integer payload for its base class.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class ActiveSheetChangedEvent extends AbstractDataEvent<Integer> {

    public ActiveSheetChangedEvent(final Integer newSheetId) {
        super(newSheetId);
    }

}
