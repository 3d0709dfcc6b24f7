/*
 * Event carrying two heights, one of a grid and one of its container, in public final fields set
 * once by the constructor.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class RedrawRequest extends Event2 {

    public final double gridHeight;
    public final double gridContainerHeight;

    private RedrawRequest(final double gridHeight, final double gridContainerHeight) {
        this.gridHeight = gridHeight;
        this.gridContainerHeight = gridContainerHeight;
    }

}
