/*
 * Event carrying a single item in a public final field. Nothing rejects null.
 */
package com.brinotia.scomponents.mvvm.common.control.selection.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class ItemEvent<TItem> extends Event2 {
    public final TItem item;

    public ItemEvent(TItem item) {
        this.item = item;
    }
}
