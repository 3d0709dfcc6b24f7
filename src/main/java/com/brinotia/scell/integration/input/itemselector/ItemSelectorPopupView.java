/*
 * Wraps an item selector list in a popup that closes as soon as its view model posts an
 * item-selected event, and that places itself centred on its owner when shown. The constructor
 * builds a popup adapter with all three popup flags off. It reuses the given popup view model, or
 * wraps the list view's own view model when none is passed. The list view is cast through a raw
 * type to fit the popup's node view parameter.
 */
package com.brinotia.scell.integration.input.itemselector;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.common.control.dialog.PopupControlAdapter;
import com.brinotia.scomponents.mvvm.common.control.dialog.PopupView;
import com.sun.javafx.util.Utils;

import javafx.geometry.HPos;
import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.Node;

public class ItemSelectorPopupView<TItem> extends PopupView<ItemSelectorViewModel<TItem>> {

    public ItemSelectorPopupView(ItemSelectorView<TItem, ? extends ItemSelectorViewModel<TItem>> itemSelectorView, PopupViewModel<ItemSelectorViewModel<TItem>> vm) {
        super(new PopupControlAdapter(new PopupViewModel.PopupFlags(false, false, false)),
            vm == null ? new PopupViewModel<>(itemSelectorView.getViewModel()) : vm,
            (NodeView<ItemSelectorViewModel<TItem>, ? extends Node>) (NodeView) itemSelectorView
        );

        // Closing on ItemSelectedEvent means a double click or a bound confirm key both select the
        // item and dismiss the popup in one step.
        itemSelectorView.getViewModel().getEventManager().subscribe(ItemSelectorViewModel.ItemSelectedEvent.class, event -> this.hide());
    }

    @Override
    public void show(double left, double top) {

        // Center the popup relative to its owner
        final Point2D position = Utils.pointRelativeTo(getOwner(),
            /*width*/ prefWidth(-1),
            /*height*/ prefHeight(-1),
            HPos.CENTER,
            VPos.CENTER,
            left, top,
            true);
        // The given left and top go into the centring computation along with the popup's preferred
        // size, and only the computed point reaches the base show.
        super.show(position.getX(), position.getY());
    }

}
