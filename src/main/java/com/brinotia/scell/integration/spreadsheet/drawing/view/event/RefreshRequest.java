/*
 * An immutable event carrying a single forced flag, which is set once at construction.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class RefreshRequest extends Event2 {
    public final boolean forced;
    public RefreshRequest(boolean forced) {
        this.forced = forced;
    }
}
