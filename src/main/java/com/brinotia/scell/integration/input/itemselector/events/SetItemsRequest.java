/*
 * Carries the items the selector view should display, replacing its current contents.
 */
package com.brinotia.scell.integration.input.itemselector.events;

import com.brinotia.scomponents.mvvm.events.Event2;

import java.util.List;

public class SetItemsRequest<TItem> extends Event2 {

    public final List<TItem> items;

    public SetItemsRequest(List<TItem> items) {
        this.items = items;
    }
}
