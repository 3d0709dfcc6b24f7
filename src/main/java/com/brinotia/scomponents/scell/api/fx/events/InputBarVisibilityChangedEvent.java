/*
 * Event class carrying a boxed Boolean visibility flag, stored by AbstractDataEvent and set once
 * through the constructor.
 */
package com.brinotia.scomponents.scell.api.fx.events;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class InputBarVisibilityChangedEvent extends AbstractDataEvent<Boolean> {
    public InputBarVisibilityChangedEvent(Boolean isInputBarVisible) {
        super(isInputBarVisible);
    }
}
