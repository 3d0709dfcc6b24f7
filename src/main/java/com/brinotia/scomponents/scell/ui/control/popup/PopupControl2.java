/*
 * Gives a popup a fixed skin whose node is one stack pane, so callers fill the popup by editing
 * that pane's children.
 */
package com.brinotia.scomponents.scell.ui.control.popup;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.PopupControl;
import javafx.scene.control.Skin;
import javafx.scene.layout.StackPane;

/**
 * A popup control whose content is a list of nodes, stacked in the popup's root.
 */
public class PopupControl2 extends PopupControl {
    private final StackPane root = new StackPane();

    public PopupControl2() {
        setSkin(new Skin<PopupControl2>() {
            @Override
            public PopupControl2 getSkinnable() {
                return PopupControl2.this;
            }

            @Override
            public Node getNode() {
                return root;
            }

            @Override
            public void dispose() {
                // Disposing the skin empties the shared root, so content added through getContent
                // goes with it.
                root.getChildren().clear();
            }
        });
    }

    /**
     * The root's live children list: adding or removing nodes here changes what the popup shows at
     * once.
     */
    public ObservableList<Node> getContent() {
        return root.getChildren();
    }
}
