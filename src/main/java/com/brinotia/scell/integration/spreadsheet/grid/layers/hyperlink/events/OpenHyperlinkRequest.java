package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events;

import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Open hyperlink event.
 */
public class OpenHyperlinkRequest extends Event2 {
}
