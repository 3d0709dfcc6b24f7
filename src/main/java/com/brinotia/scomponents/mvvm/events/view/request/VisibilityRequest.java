/*
 * Request carrying whether the view's root node should be visible.
 */
package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class VisibilityRequest extends Event2 {
    public final boolean visible;

    public VisibilityRequest(boolean visible) {
        this.visible = visible;
    }
}
