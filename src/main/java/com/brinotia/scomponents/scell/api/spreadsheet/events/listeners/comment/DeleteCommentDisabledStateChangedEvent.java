/*
 * Disabled-state event for the delete-comment action; the Boolean flag goes straight to the
 * DisabledStateEvent base.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.comment;

import com.brinotia.scomponents.common.core.event.events.DisabledStateEvent;

public class DeleteCommentDisabledStateChangedEvent extends DisabledStateEvent {

    public DeleteCommentDisabledStateChangedEvent(Boolean disabled) {
        super(disabled);
    }

}
