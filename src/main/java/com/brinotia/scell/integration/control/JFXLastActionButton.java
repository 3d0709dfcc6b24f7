/*
 * Split menu button that takes on the last menu item chosen. Added items get their action wrapped:
 * the original handler runs, then becomes the button's own action, and the item's icon and text
 * become the button's graphic and tooltip. For a Menu, its children are wrapped instead, but only
 * those it holds when added.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.menu.fx.Icon;

import javafx.collections.ListChangeListener;
import javafx.collections.WeakListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.Tooltip;

/**
 * Кнопка с запоминанием последнего действия.
 */
public class JFXLastActionButton extends SplitMenuButton {

    /**
     * Kept in a field because the items list holds the listener only weakly; without this
     * reference it could be collected and new items would stop being wrapped.
     */
    private final ListChangeListener<MenuItem> itemsListener;

    public JFXLastActionButton() {
        setOnMouseEntered(e -> show());

        itemsListener = (c) -> {
            while (c.next()) {
                if (c.wasAdded()) {
                    c.getAddedSubList().forEach(item -> {
                        if (item instanceof Menu) {
                            ((Menu) item).getItems().forEach(this::initializeMenuItem);
                        } else {
                            initializeMenuItem(item);
                        }
                    });
                }
            }
        };
        getItems().addListener(new WeakListChangeListener<>(itemsListener));
    }

    private void initializeMenuItem(MenuItem item) {
        // Only items that have a handler when added are wrapped; a handler set on the item later
        // replaces the wrapper.
        EventHandler<ActionEvent> handler = item.getOnAction();
        if (handler != null) {
            item.setOnAction(e -> {
                handler.handle(e);

                // The unwrapped handler is installed, so clicking the main part reruns the choice
                // without updating graphic and tooltip again.
                setOnAction(handler);

                Icon icon = (Icon) item.getGraphic();
                if (icon != null) {
                    // A copy is needed because one node can have only one parent in the scene
                    // graph.
                    setGraphic(icon.copy());
                }
                if (item.getText() != null) {
                    setTooltip(new Tooltip(item.getText()));
                }
            });
        }
    }
}
