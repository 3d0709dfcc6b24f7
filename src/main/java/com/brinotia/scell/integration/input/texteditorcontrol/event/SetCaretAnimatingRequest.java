/*
 * Immutable event with one flag that tells handlers whether the caret should animate.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.event;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class SetCaretAnimatingRequest extends Event2 {
    public final boolean animate;

    public SetCaretAnimatingRequest(final boolean animate) {
        this.animate = animate;
    }
}
