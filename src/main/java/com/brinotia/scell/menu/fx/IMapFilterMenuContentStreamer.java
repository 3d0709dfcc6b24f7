/*
 * Supplies a stream of focused properties for the parents of a menu item shown from an owner node.
 */
package com.brinotia.scell.menu.fx;

import java.util.stream.Stream;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public interface IMapFilterMenuContentStreamer {
    Stream<ReadOnlyBooleanProperty> getFocusedPropertiesForParentsOf(Node owner, MenuItem menuItem);
}
