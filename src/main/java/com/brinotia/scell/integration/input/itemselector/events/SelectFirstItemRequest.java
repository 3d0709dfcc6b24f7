/*
 * Marker event asking the selector list to select its first item.
 */
package com.brinotia.scell.integration.input.itemselector.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class SelectFirstItemRequest extends Event2 {
}
