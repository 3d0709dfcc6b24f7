/*
 * Builds the button bar of a popup: a BorderPane with cancel and OK buttons on its right side and
 * an empty box on its left side. The buttons are made from the view model's two button models.
 * Callers fill the left box through addLeftNodes. The child views are registered in a map keyed by
 * the view model's Views enum, and initRegion fetches them again by those keys.
 */
package com.brinotia.scomponents.mvvm.common.control.dialog;

import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.button.ButtonView;
import com.brinotia.scomponents.mvvm.model.ButtonModel;
import com.brinotia.scomponents.mvvm.popup.PopupControlsViewModel;

import java.util.HashMap;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public class PopupControlsView extends PaneView<PopupControlsViewModel, BorderPane> {
    private HBox leftBox;

    public PopupControlsView(PopupControlsViewModel controls) {
        // Double-brace initialization builds an anonymous HashMap subclass. Its two entries are
        // fixed at construction, and initRegion later looks them up by the same keys.
        super(controls, new HashMap<PopupControlsViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(PopupControlsViewModel.Views.OK_BUTTON, new ButtonView(new ButtonModel(controls.getOkButton())));
            put(PopupControlsViewModel.Views.CANCEL_BUTTON, new ButtonView(new ButtonModel(controls.getCancelButton())));
        }});
    }

    @Override
    protected void initRegion() {
        ButtonView okButton = (ButtonView)getView(PopupControlsViewModel.Views.OK_BUTTON);
        ButtonView cancelButton = (ButtonView)getView(PopupControlsViewModel.Views.CANCEL_BUTTON);
        okButton.getNode().setPrefWidth(70);
        okButton.getNode().setPrefHeight(30);
        cancelButton.getNode().setPrefWidth(70);
        cancelButton.getNode().setPrefHeight(30);

        // Cancel is added before OK, so OK sits rightmost. The buttons are spaced 10 apart inside
        // 10 of padding and are aligned to the right.
        HBox box = new HBox(cancelButton.getNode(), okButton.getNode());
        box.setSpacing(10);
        box.setPadding(new Insets(10, 10, 10, 10));
        box.setAlignment(Pos.CENTER_RIGHT);
        HBox.setHgrow(box, Priority.ALWAYS);

        leftBox = new HBox(5);
        leftBox.setPadding(new Insets(10, 10, 10, 10));

        getNode().setRight(box);
        getNode().setLeft(leftBox);
    }

    /**
     * leftBox is created in initRegion, so this relies on initRegion having run first; until then
     * leftBox is null.
     */
    public void addLeftNodes(Node... nodes) {
        for (Node node : nodes) {
            leftBox.getChildren().add(node);
        }
    }

    @Override
    protected BorderPane createRootNode() {
        return new BorderPane();
    }
}
