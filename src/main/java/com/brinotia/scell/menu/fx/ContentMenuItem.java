package com.brinotia.scell.menu.fx;

import javafx.scene.Node;
import javafx.scene.control.CustomMenuItem;

/**
 * A menu item that shows a whole control (a font preview list, say); clicking inside it keeps the menu open.
 */
public class ContentMenuItem extends CustomMenuItem {

    public ContentMenuItem(Node content) {
        // hideOnClick is false, so the menu stays open while the user works inside the control.
        super(content, false);
        getStyleClass().add("content-menu-item");
    }
}
