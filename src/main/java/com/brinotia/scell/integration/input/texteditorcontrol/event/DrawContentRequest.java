package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public final class DrawContentRequest extends BaseEvent {
}
