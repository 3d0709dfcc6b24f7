package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public class SetCanvasYPositionRequest extends BaseEvent {
    public final double value;

    public SetCanvasYPositionRequest(double value) {
        this.value = value;
    }
}
