package com.brinotia.scell.integration.spreadsheet.grid.layers.event;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Signals that a popup's pinned mode state has changed. */
public class PopupPinnedEvent extends Event2 {
}
