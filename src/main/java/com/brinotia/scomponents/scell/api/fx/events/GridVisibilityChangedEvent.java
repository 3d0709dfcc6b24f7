/*
 * Event class whose payload is an IUiControlSettings.GridVisibilityType value held by
 * AbstractDataEvent. Listeners read the new grid visibility mode from the base class.
 */
package com.brinotia.scomponents.scell.api.fx.events;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;

public class GridVisibilityChangedEvent extends AbstractDataEvent<IUiControlSettings.GridVisibilityType> {
    public GridVisibilityChangedEvent(IUiControlSettings.GridVisibilityType newValue) {
        super(newValue);
    }
}
