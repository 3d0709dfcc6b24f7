/*
 * Event carrying the list of items a SelectionViewModel posts. The list reference is kept as given
 * and returned by getItems.
 */
package com.brinotia.scomponents.mvvm.common.control.selection.events;

import com.brinotia.scomponents.mvvm.events.Event2;

import java.util.List;

public class ListEvent<TItem> extends Event2 {

    private final List<TItem> items;

    public ListEvent(List<TItem> items) {
        this.items = items;
    }

    public List<TItem> getItems() {
        return items;
    }
}
