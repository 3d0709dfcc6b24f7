package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public final class SetCaretAnimatingRequest extends BaseEvent {
    public final boolean animate;

    public SetCaretAnimatingRequest(final boolean animate) {
        this.animate = animate;
    }
}
