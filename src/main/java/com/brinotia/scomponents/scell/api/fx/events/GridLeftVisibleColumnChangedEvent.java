/*
 * Event class whose single Integer payload is held by AbstractDataEvent; listeners can tell it
 * apart by its type.
 */
package com.brinotia.scomponents.scell.api.fx.events;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class GridLeftVisibleColumnChangedEvent extends AbstractDataEvent<Integer> {
    public GridLeftVisibleColumnChangedEvent(Integer newValue) {
        super(newValue);
    }
}
