package com.brinotia.scomponents.mvvm.events.view;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Requests about the children of a pane root node. */
public final class ChildrenEvents {

    /**
     * Only holds nested event types; it is never instantiated.
     */
    private ChildrenEvents() {
    }

    /** Removes all children of the root pane. */
    public static final class ClearChildrenEvent extends Event2 {
    }
}
