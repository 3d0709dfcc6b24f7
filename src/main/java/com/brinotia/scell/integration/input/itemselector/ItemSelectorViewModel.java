/*
 * Holds the items shown by the selector and the currently selected item, and raises
 * ItemSelectedEvent when the user confirms with a double click or a configured key combination.
 * populateList posts requests for the view to replace its items and select the first one, then
 * posts a size request computed from the item count and the widest item. The selection comes back
 * from the view through setSelectedItem.
 */
package com.brinotia.scell.integration.input.itemselector;

import com.brinotia.scell.integration.input.itemselector.events.SelectFirstItemRequest;
import com.brinotia.scell.integration.input.itemselector.events.SetItemsRequest;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents;
import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToIntFunction;

public class ItemSelectorViewModel<TItem> extends ViewModelAbstract {

    private static final int MAX_ITEMS_SHOW = 12;
    static final double LIST_ITEM_HEIGHT = 24;
    private static final double HEIGHT_PADDING = 3;
    /**
     * Extra width added to the widest item, here 36 pixels.
     */
    private static final double SCROLLER_WIDTH = 60 - 24;

    /**
     * Ranks items so the longest can be found; only that item is then measured by
     * itemWidthCalculator.
     */
    private final ToIntFunction<TItem> toIntFunction;
    private final Function<TItem, Double> itemWidthCalculator;
    private TItem selectedItem;

    private List<TItem> formulasList = new ArrayList<>();

    public ItemSelectorViewModel(ToIntFunction<TItem> toIntFunction, Function<TItem, Double> itemWidthCalculator, IKeysCombination... combinations) {
        this.toIntFunction = toIntFunction;
        this.itemWidthCalculator = itemWidthCalculator;

        // A double click raises the selection event before firing the event's data.
        getEventManager().subscribe(PopupEvents.MouseDoubleClickedEvent.class, accept -> {
            raiseItemSelectedEvent();
            accept.data.fire();
        });

        // The confirm key binding is created only when at least one combination is given; without
        // one, only a double click selects.
        if (combinations.length > 0) {
            getKeysBindings().bind(PressEnterEvent.class, this::raiseItemSelectedEvent, combinations);
        }
    }

    @Override
    protected void setRequiredEvents(Set<Events> required) {
        required.add(Events.NODE_MOUSE_DOUBLE_CLICKED);
    }

    private void raiseItemSelectedEvent() {
        // No event is posted for an empty list, so listeners never receive an item from a list
        // that is gone.
        if (formulasList.isEmpty()) return;

        getEventManager().post(new ItemSelectedEvent<>(this.selectedItem));
    }

    void setSelectedItem(TItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public boolean populateList(List<TItem> newList) {
        // Compares contents both ways regardless of order and multiplicity: [a, b] against [b, a]
        // or [a, a, b] counts as unchanged, so the view keeps its items and current selection.
        if (!formulasList.containsAll(newList) || !newList.containsAll(formulasList)) {
            formulasList = new ArrayList<>(newList);
            getEventManager().post(new SetItemsRequest<>(formulasList));
            getEventManager().post(SelectFirstItemRequest.class);
        }

        // With no items, no size request is posted and false tells the caller there is nothing to
        // show.
        if (formulasList.isEmpty()) return false;

        // The empty check above guarantees get() finds an element.
        TItem longestItem = this.formulasList.stream().max(Comparator.comparingInt(toIntFunction::applyAsInt)).get();
        // For 5 items this gives 24 * 5 + 3 = 123; for 20 items the count is capped at 12, giving
        // 24 * 12 + 3 = 291.
        double height = LIST_ITEM_HEIGHT * getItemsAmountToShow() + HEIGHT_PADDING;
        double width = itemWidthCalculator.apply(longestItem) + SCROLLER_WIDTH;
        getEventManager().post(new RootNodeSetSizesRequest(width, height).build());

        return true;
    }

    private int getItemsAmountToShow() {
        return Math.min(this.formulasList.size(), MAX_ITEMS_SHOW);
    }

    public boolean isEmpty() {
        return formulasList.isEmpty();
    }

    private static class PressEnterEvent extends Event2 {
    }

    public static class ItemSelectedEvent<TItem> extends Event2 {

        public final TItem value;

        public ItemSelectedEvent(TItem value) {
            this.value = value;
        }
    }

}
