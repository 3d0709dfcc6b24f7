/*
 * Request carrying whether the view's root node should be disabled.
 */
package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class DisableRequest extends Event2 {
    public final boolean disabled;

    public DisableRequest(boolean disabled) {
        this.disabled = disabled;
    }
}
