package com.brinotia.scell.fx.impl.clipboard;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardMimeType;

/** Pushing an item of the given type to the system clipboard started. */
public class ItemPushingStartedEvent extends AbstractDataEvent<ISystemClipboardMimeType> {
    /**
     * Sent before the item's format is resolved, for kept and skipped items alike.
     */
    public ItemPushingStartedEvent(ISystemClipboardMimeType type) {
        super(type);
    }
}
