/*
 * An Event2 subclass that carries one final boolean telling handlers whether a popup may stay
 * active.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public class CloseAllPopupsRequest extends Event2 {

    public final boolean keepActiveIfNeeded;

    public CloseAllPopupsRequest(boolean keepActiveIfNeeded) {
        this.keepActiveIfNeeded = keepActiveIfNeeded;
    }
}
