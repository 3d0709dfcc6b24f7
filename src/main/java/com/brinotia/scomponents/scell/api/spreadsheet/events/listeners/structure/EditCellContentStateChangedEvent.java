/*
 * Disabled-state event whose Boolean argument, named for edit mode being active, goes straight to
 * DisabledStateEvent.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.DisabledStateEvent;

public class EditCellContentStateChangedEvent extends DisabledStateEvent {

    public EditCellContentStateChangedEvent(Boolean editModeActive) {
        super(editModeActive);
    }

}
