/*
 * An Event2 with no fields, whose type alone carries a request to clear the content.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class ClearContentRequest extends Event2 {
}
