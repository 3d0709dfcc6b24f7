/*
 * Shows the conditional-formatting rule entries in a scroll pane that holds a fixed-width vertical
 * column. The view listens on its view model's event manager for AddItemRequest and
 * RemoveItemRequest. It builds each entry's CfRuleItemView through CfViewFactory and follows every
 * entry with a horizontal separator. itemsMap ties each item view model to its view and separator,
 * so a later removal can take both out of the column. createRootNode provides the ScrollPane, and
 * initView then installs the column and the subscriptions.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.view;

import com.brinotia.scell.integration.spreadsheet.conditional.CfViewFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.events.AddItemRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.events.RemoveItemRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.view.CfRuleItemView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel.CfRuleItemViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class CfRulesListView extends NodeView<CfRulesListViewModel, ScrollPane> {
    private final CfViewFactory cfViewFactory;
    /**
     * Keyed by item view model. Adding the same view model twice replaces its entry, so only the
     * newest nodes stay reachable for removal.
     */
    private final Map<CfRuleItemViewModel, ItemNodes> itemsMap = new HashMap<>();

    private VBox itemsContainer;

    public CfRulesListView(CfRulesListViewModel viewModel, CfViewFactory cfViewFactory) {
        super(viewModel);
        this.cfViewFactory = cfViewFactory;
    }

    @Override
    protected void initView() {
        itemsContainer = new VBox();
        itemsContainer.setFillWidth(true);
        // Equal min, pref and max widths fix the column at 370 pixels, wider than the 340-pixel
        // rule entries.
        itemsContainer.setMinWidth(370);
        itemsContainer.setPrefWidth(370);
        itemsContainer.setMaxWidth(370);
        itemsContainer.setPrefHeight(370);
        HBox.setHgrow(itemsContainer, Priority.ALWAYS);

        getNode().setContent(itemsContainer);

        EventManager2 eventManager = getViewModel().getEventManager();
        eventManager.subscribe(AddItemRequest.class, request ->
                addItem(request.itemViewModel, request.addOnTopOfTheList)
        );
        eventManager.subscribe(RemoveItemRequest.class, request -> removeItem(request.itemViewModel));
    }

    private void removeItem(CfRuleItemViewModel itemViewModel) {
        ItemNodes nodes = itemsMap.get(itemViewModel);
        // Requests for view models that were never added are ignored.
        if(nodes == null) return;

        // The entry and its separator are removed together, so no stray separator is left in the
        // column.
        itemsContainer.getChildren().removeAll(nodes.item.getNode(), nodes.itemSeparator);
    }

    private void addItem(CfRuleItemViewModel itemViewModel, boolean atFront) {
        CfRuleItemView itemView = cfViewFactory.createRuleItemView(itemViewModel);

        Separator separator = new Separator(Orientation.HORIZONTAL);

        // Inserting the separator and then the item at index 0 leaves the item before its
        // separator at the top, the same item-then-separator order as appending.
        if(atFront) {
            itemsContainer.getChildren().add(0, separator);
            itemsContainer.getChildren().add(0, itemView.getNode());
        } else {
            itemsContainer.getChildren().add(itemView.getNode());
            itemsContainer.getChildren().add(separator);
        }

        itemsMap.put(itemViewModel, new ItemNodes(itemView, separator));
    }

    private static final class ItemNodes {
        public final CfRuleItemView item;
        public final Separator itemSeparator;

        private ItemNodes(CfRuleItemView item, Separator separator) {
            this.item = item;
            this.itemSeparator = separator;
        }
    }

    @Override
    protected ScrollPane createRootNode() {
        ScrollPane scrollPane = new ScrollPane();
        // Padding is 10 on the left and top and none on the right; horizontal scrolling is turned
        // off because the column width is fixed.
        scrollPane.setPadding(new Insets(10,0,3,10));

        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

        return scrollPane;
    }
}
