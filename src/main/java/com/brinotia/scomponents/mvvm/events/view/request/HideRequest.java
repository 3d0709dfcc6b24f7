/*
 * Request carrying a hidden flag; a separate class from VisibilityRequest.
 */
package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class HideRequest extends Event2 {
    public final boolean hidden;

    public HideRequest(boolean hidden) {
        this.hidden = hidden;
    }
}
