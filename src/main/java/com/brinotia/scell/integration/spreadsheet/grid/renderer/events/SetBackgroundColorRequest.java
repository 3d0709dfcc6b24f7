/*
 * An Event2 carrying a single ARGB colour for the background, stored as passed.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer.events;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.mvvm.events.Event2;

public class SetBackgroundColorRequest extends Event2 {

    public final ARGB value;

    public SetBackgroundColorRequest(ARGB value) {
        this.value = value;
    }
}
