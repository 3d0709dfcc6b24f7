/*
 * Binds a ComboBox to a SelectionViewModel in both directions. On creation it takes a label
 * converter, items and an initial value from the view model's Invocation, and every value change
 * posts a SelectedEvent flagged false. From the view model, a ListEvent replaces the item list and
 * a SelectItemEvent selects an item and then posts a SelectedEvent flagged true. A programmatic
 * selection therefore yields two SelectedEvents: false from the value listener, then true.
 */
package com.brinotia.scomponents.mvvm.common.control.selection.view;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.control.invocation.Invocation;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.selection.events.ListEvent;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectItemEvent;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectedEvent;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import java.util.Arrays;
import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;

public class ComboBoxView<TItem> extends NodeView<SelectionViewModel<TItem>, ComboBox<TItem>> {
    /**
     * Constructor
     *
     * @param viewModel View model instance reference
     */
    public ComboBoxView(SelectionViewModel<TItem> viewModel) {
        super(viewModel);
    }

    ///region VIEW MODEL EVENTS

    /**
     * Override. Init view content.
     */
    @Override
    protected void initView() {
        EventManager2 eventManager = getViewModel().getEventManager();

        eventManager.subscribe(ListEvent.class, items -> {
            // Wraps the event's list in a new observable list, replacing the whole item set on
            // each event.
            getNode().setItems(FXCollections.observableList(items.getItems()));
        });

        eventManager.subscribe(SelectItemEvent.class, item -> {
            // Already selected: nothing to select and no event to send
            if (Objects.equals(getNode().getSelectionModel().getSelectedItem(), item.item)) {
                return;
            }
            // The cast to TItem is unchecked, so an item of the wrong type is not caught at this
            // point.
            getNode().getSelectionModel().select((TItem) item.item);

            getViewModel().getEventManager().post(new SelectedEvent(item.item, true));
        });
    }

    ///endregion
    ///region VIEW EVENTS

    /**
     * Override. Create node.
     */
    @Override
    public ComboBox<TItem> createRootNode() {
        ComboBox<TItem> result = new ComboBox<>();

        // Registered before setValue below, so a non-null initial value also posts a SelectedEvent
        // with the flag false.
        result.valueProperty().addListener((observable, oldValue, newValue) -> {
            getViewModel().getEventManager().post(new SelectedEvent(newValue, false));
        });

        /// INIT CONTENT
        Invocation<TItem> invocation = getViewModel().getInvocation();

        if (invocation != null) {
            if (invocation.target != null) {
                // Items are then shown and parsed through the adapted LabelConverter.
                result.setConverter(ConverterFactory.toConverter(invocation.target));
            }
            if (invocation.args != null) {
                // Arrays.asList gives a fixed-size list view over the args array.
                result.setItems(FXCollections.observableList(Arrays.asList(invocation.args)));
            }
            if (invocation.value != null) {
                result.setValue(invocation.value);
            }
        }

        return result;
    }

    ///endregion
}
