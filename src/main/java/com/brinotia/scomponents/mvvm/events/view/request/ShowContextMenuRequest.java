package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Asks the view to show its context menu at the given screen position. */
public final class ShowContextMenuRequest extends Event2 {
    public final double screenX;
    public final double screenY;

    /**
     * Both coordinates are required, so post(Class) cannot create this request.
     */
    public ShowContextMenuRequest(double screenX, double screenY) {
        this.screenX = screenX;
        this.screenY = screenY;
    }
}
