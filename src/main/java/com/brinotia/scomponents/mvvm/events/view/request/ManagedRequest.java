/*
 * Request carrying the managed flag for the view's root node.
 */
package com.brinotia.scomponents.mvvm.events.view.request;

import com.brinotia.scomponents.mvvm.events.Event2;

public final class ManagedRequest extends Event2 {
    public final boolean managed;

    public ManagedRequest(boolean managed) {
        this.managed = managed;
    }
}
