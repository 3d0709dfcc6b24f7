/*
 * Disabled-state event for the edit-comment action; its Boolean flag is passed unchanged to
 * DisabledStateEvent.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.comment;

import com.brinotia.scomponents.common.core.event.events.DisabledStateEvent;

public class EditCommentDisabledStateChangedEvent extends DisabledStateEvent {

    public EditCommentDisabledStateChangedEvent(Boolean disabled) {
        super(disabled);
    }

}
