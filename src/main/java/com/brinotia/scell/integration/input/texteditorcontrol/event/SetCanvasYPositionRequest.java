/*
 * Immutable event carrying one value, a new vertical canvas position, in a public final field.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public class SetCanvasYPositionRequest extends Event2 {
    public final double value;

    public SetCanvasYPositionRequest(double value) {
        this.value = value;
    }
}
