package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public class RefreshSelectionRequest extends BaseEvent {
}
