/*
 * A ListView that applies view model requests to the list and reports the list's selection back.
 * The view model posts SetItemsRequest and SelectFirstItemRequest, and initView subscribes to
 * both. The selection listener installed in createRootNode pushes every selection change back
 * through setSelectedItem, so the view model holds the item the list shows as selected. On Java 8
 * runtimes, the up and down arrow keys are also bound through the view model's key bindings to
 * move the selection.
 */
package com.brinotia.scell.integration.input.itemselector;

import com.brinotia.scell.integration.input.itemselector.events.SelectFirstItemRequest;
import com.brinotia.scell.integration.input.itemselector.events.SetItemsRequest;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;
import com.brinotia.scomponents.mvvm.events.view.KeysCombination;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.input.ScrollEvent;

public class ItemSelectorView<TItem , TViewModel extends ItemSelectorViewModel<TItem>> extends NodeView<TViewModel, ListView<TItem>> {

    public ItemSelectorView(TViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        final EventManager2 eventManager = getViewModel().getEventManager();

        // setAll replaces the whole content, so the list shows exactly the view model's current
        // copy and never an accumulation.
        eventManager.subscribe(SetItemsRequest.class, request -> getNode().getItems().setAll(request.items));
        eventManager.subscribe(SelectFirstItemRequest.class, request -> getNode().getSelectionModel().selectFirst());

        // Arrow key navigation is bound manually only on Java 8
        if (System.getProperty("java.version").startsWith("1.8.")) {
            final MultipleSelectionModel<TItem> selectionModel = getNode().getSelectionModel();

            // scrollTo follows each move so the selection stays visible when the list holds more
            // rows than the popup shows.
            getViewModel().getKeysBindings().bind(PressUpArrow.class, true, () -> {
                selectionModel.selectPrevious();
                getNode().scrollTo(selectionModel.getSelectedIndex());
            }, new IKeysCombination[]{KeysCombination.UP});

            getViewModel().getKeysBindings().bind(PressDownArrow.class, true, () -> {
                selectionModel.selectNext();
                getNode().scrollTo(selectionModel.getSelectedIndex());
            }, new IKeysCombination[]{KeysCombination.DOWN});
        }
    }

    @Override
    protected ListView<TItem> createRootNode() {
        ListView<TItem> listView = new ListView<>();
        // Uses the same row height the view model multiplies by to size the popup, so the popup
        // height matches the visible rows.
        listView.setFixedCellSize(ItemSelectorViewModel.LIST_ITEM_HEIGHT);
        listView.setCursor(Cursor.DEFAULT);
        // Consuming scroll events on the list stops them from bubbling on to its ancestors.
        listView.setOnScroll((EventHandler<ScrollEvent>) Event::consume);
        // Fires on every selection change, including the select-first request that follows each
        // new item list.
        listView.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
                getViewModel().setSelectedItem(getNode().getSelectionModel().getSelectedItem()));

        return listView;
    }

    // Marker events for the arrow key bindings

    public static class PressUpArrow extends Event2 {

    }

    public static class PressDownArrow extends Event2 {

    }
}
