/*
 * Event reporting a selected value, which SelectionViewModel reads through getValue. It also
 * carries a public flag that SelectionViewModel does not read.
 */
package com.brinotia.scomponents.mvvm.common.control.selection.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class SelectedEvent<TItem> extends Event2 {

    private final TItem value;
    public final boolean flag;

    public SelectedEvent(TItem value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public TItem getValue() {
        return value;
    }
}
