/*
 * Sends list and selection requests to the view through the inherited event manager, and keeps the
 * item that the last SelectedEvent reported. getSelected changes only when a SelectedEvent
 * arrives, never when select is called.
 */
package com.brinotia.scomponents.mvvm.common.control.invocation;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.selection.events.ListEvent;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectItemEvent;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectedEvent;

import java.util.List;

public class SelectionViewModel<TItem> extends ViewModelAbstract {

    private final Invocation invocation;
    private TItem selected;

    public SelectionViewModel() {
        // Supplies an Invocation whose target, args and value are all null.
        this(new Invocation(null, null, null));
    }

    public SelectionViewModel(Invocation invocation) {
        this.invocation = invocation;

        // Subscribing in the constructor makes selected follow every SelectedEvent from
        // construction onward. Until the first one arrives it stays null.
        getEventManager().subscribe(SelectedEvent.class,
                event -> {
                    selected = (TItem) event.getValue();
                });
    }

    public void postItems(List<TItem> items) {
        getEventManager().post(new ListEvent<>(items));
    }

    public void postItem(TItem item) {
        // Delegates to select, so posting a single item is a selection request rather than a list
        // update.
        select(item);
    }

    /** Asks the view to select the item; the view answers with a {@code SelectedEvent}. */
    public void select(TItem item) {
        getEventManager().post(new SelectItemEvent<>(item));
    }

    public TItem getSelected() {
        return selected;
    }

    public Invocation getInvocation() {
        return invocation;
    }
}
