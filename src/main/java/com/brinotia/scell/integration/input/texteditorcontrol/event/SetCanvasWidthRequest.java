/*
 * Immutable event carrying one value, the new canvas width, in a public final field.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class SetCanvasWidthRequest extends Event2 {
    public final double newWidth;

    public SetCanvasWidthRequest(double newWidth) {
        this.newWidth = newWidth;
    }
}
