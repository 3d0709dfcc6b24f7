/*
 * Makes a menu whose own click repeats the last item run from it. Each added item's action is
 * wrapped so that running it also makes that action the menu's own action. The wrapper also copies
 * a snapshot of the item's graphic as the menu's graphic.
 */
package com.brinotia.scell.menu.fx;

import javafx.collections.ListChangeListener;
import javafx.collections.WeakListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;

public class LastActionMenuItem extends Menu {
    // strong reference so the weakly registered listener is not garbage collected
    private final ListChangeListener<MenuItem> itemsListener = change -> {
        while (change.next()) {
            // Processing stops at the first change that is not an addition, so later changes in
            // the same batch are skipped.
            if (!change.wasAdded()) {
                return;
            }
            change.getAddedSubList().forEach(menuItem -> {
                // The handler is captured when the item is added; an item with no handler then, or
                // one set afterwards, is never remembered.
                EventHandler<ActionEvent> oldAction = menuItem.getOnAction();
                menuItem.setOnAction(event -> {
                    if (oldAction == null) {
                        return;
                    }
                    oldAction.handle(event);
                    setAction(oldAction);
                    if (menuItem.getGraphic() != null) {
                        SnapshotParameters params = new SnapshotParameters();
                        params.setFill(Color.TRANSPARENT);
                        setGraphic(new ImageView(menuItem.getGraphic().snapshot(params, null)));
                    }
                });
            });
        }
    };

    public void setAction(EventHandler<ActionEvent> action) {
        setOnAction(event -> {
            // Runs the remembered action only for events whose target is this menu itself.
            if (event.getTarget().equals(this)) {
                action.handle(event);
            }
        });
    }

    {
        getItems().addListener(new WeakListChangeListener<MenuItem>(itemsListener));

    }
}
