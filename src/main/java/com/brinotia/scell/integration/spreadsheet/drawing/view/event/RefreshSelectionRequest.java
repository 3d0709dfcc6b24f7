/*
 * An event with no data; its type alone carries the request.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public class RefreshSelectionRequest extends Event2 {
}
