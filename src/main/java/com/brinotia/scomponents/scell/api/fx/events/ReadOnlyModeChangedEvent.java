/*
 * Event class whose Boolean payload, held by AbstractDataEvent, is the read-only flag passed to
 * its constructor.
 */
package com.brinotia.scomponents.scell.api.fx.events;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class ReadOnlyModeChangedEvent extends AbstractDataEvent<Boolean> {
    public ReadOnlyModeChangedEvent(Boolean isReadOnly) {
        super(isReadOnly);
    }
}
