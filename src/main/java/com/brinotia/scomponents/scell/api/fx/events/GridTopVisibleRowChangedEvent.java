/*
 * Event class that carries one Integer value through AbstractDataEvent, so subscribers can match
 * on its class.
 */
package com.brinotia.scomponents.scell.api.fx.events;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class GridTopVisibleRowChangedEvent extends AbstractDataEvent<Integer> {
    public GridTopVisibleRowChangedEvent(Integer newValue) {
        super(newValue);
    }
}
