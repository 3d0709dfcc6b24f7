package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public class SetCanvasXPositionRequest extends BaseEvent {
    public final double value;

    public SetCanvasXPositionRequest(double value) {
        this.value = value;
    }
}
