package com.brinotia.scomponents.mvvm.common.control.selection.events;

import com.brinotia.scomponents.mvvm.events.Event2;

/** Asks the selection view to select the item. */
public class SelectItemEvent<TItem> extends Event2 {
    public final TItem item;

    public SelectItemEvent(TItem item) {
        // The item is passed as given; there is no null check.
        this.item = item;
    }
}
