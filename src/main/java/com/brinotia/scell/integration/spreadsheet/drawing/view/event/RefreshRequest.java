package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public final class RefreshRequest extends BaseEvent {
    public final boolean forced;
    public RefreshRequest(boolean forced) {
        this.forced = forced;
    }
}
