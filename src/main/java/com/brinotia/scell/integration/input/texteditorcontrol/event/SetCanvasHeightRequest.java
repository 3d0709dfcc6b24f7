/*
 * Immutable event carrying one value, the new canvas height, in a public final field.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class SetCanvasHeightRequest extends Event2 {
    public final double newHeight;

    public SetCanvasHeightRequest(double newHeight) {
        this.newHeight = newHeight;
    }
}
