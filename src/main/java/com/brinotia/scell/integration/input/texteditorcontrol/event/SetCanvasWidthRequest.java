package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public final class SetCanvasWidthRequest extends BaseEvent {
    public final double newWidth;

    public SetCanvasWidthRequest(double newWidth) {
        this.newWidth = newWidth;
    }
}
