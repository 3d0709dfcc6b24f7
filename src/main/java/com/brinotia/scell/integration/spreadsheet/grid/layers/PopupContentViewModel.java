/*
 * Base for popup content that asks for mouse-entered and mouse-exited node events, which
 * HoverableAreaViewModel uses to track popup hover.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;

import java.util.Set;

public abstract class PopupContentViewModel extends ViewModelAbstract {
    @Override
    protected void setRequiredEvents(Set<Events> requiredEvents) {
        requiredEvents.add(Events.NODE_MOUSE_ENTERED);
        requiredEvents.add(Events.NODE_MOUSE_EXITED);
    }
}
