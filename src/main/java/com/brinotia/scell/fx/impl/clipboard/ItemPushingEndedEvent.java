package com.brinotia.scell.fx.impl.clipboard;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardMimeType;

/** Pushing an item of the given type to the system clipboard ended. */
public class ItemPushingEndedEvent extends AbstractDataEvent<ISystemClipboardMimeType> {
    /**
     * Sent after the item is kept or skipped, before the clipboard is set.
     */
    public ItemPushingEndedEvent(ISystemClipboardMimeType type) {
        super(type);
    }
}
