package com.brinotia.scell.common.fx.control.helper;

import com.brinotia.scell.menu.fx.IMapFilterMenuContentStreamer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

/**
 * Focus properties of everything that holds a menu item open: its owner node, the nodes of its parent menus and
 * the popups they are shown in.
 */
public class MapFilterMenuContentStreamer implements IMapFilterMenuContentStreamer {

    @Override
    public Stream<ReadOnlyBooleanProperty> getFocusedPropertiesForParentsOf(Node owner, MenuItem menuItem) {
        List<ReadOnlyBooleanProperty> result = new ArrayList<>();
        if (owner != null) result.add(owner.focusedProperty());
        MenuItem item = menuItem;
        while (item != null) {
            addPopup(result, item.getParentPopup());
            Menu parent = item.getParentMenu();
            if (parent != null && parent.getStyleableNode() != null) {
                result.add(parent.getStyleableNode().focusedProperty());
            }
            item = parent;
        }
        return result.stream().distinct();
    }

    private static void addPopup(List<ReadOnlyBooleanProperty> result, ContextMenu popup) {
        if (popup == null) return;
        Scene scene = popup.getScene();
        if (scene != null && scene.getRoot() != null) {
            result.add(scene.getRoot().focusedProperty());
        }
    }
}
