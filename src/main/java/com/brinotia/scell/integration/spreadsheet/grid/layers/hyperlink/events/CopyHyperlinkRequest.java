/*
 * Event with no payload; only its type marks the copy request.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class CopyHyperlinkRequest extends Event2 {
}
