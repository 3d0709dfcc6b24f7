package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public final class SetCanvasHeightRequest extends BaseEvent {
    public final double newHeight;

    public SetCanvasHeightRequest(double newHeight) {
        this.newHeight = newHeight;
    }
}
