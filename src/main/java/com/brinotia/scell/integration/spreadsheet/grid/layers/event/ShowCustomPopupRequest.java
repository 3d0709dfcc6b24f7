/*
 * An Event2 subclass that carries the bounds for a popup created by the client.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;

/** Show popup created by client */
public class ShowCustomPopupRequest extends Event2 {

    /**
     * Set once in the constructor and never changed afterwards.
     */
    public final AreaBounds visibleArea;

    public ShowCustomPopupRequest(AreaBounds visibleArea) {
        this.visibleArea = visibleArea;
    }
}
