/*
 * Pairs a display node with the IConfigurable that writes an item into that node; each
 * LabelCellFactory call builds one around a new Label.
 */
package com.brinotia.scell.integration.control.skin;

import javafx.scene.Node;

public class ConfigurableContainer<E> {
    private final Node parent;
    private final IConfigurable<E> item;

    public ConfigurableContainer(Node parent, IConfigurable<E> item) {
        this.parent = parent;
        this.item = item;
    }

    public Node getParent() {
        return parent;
    }

    public IConfigurable<E> getContent() {
        return item;
    }
}
