package com.brinotia.scell.menu.fx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.MenuButton;

/**
 * A menu button that shows a chosen value (the font family of the selection, say).
 */
public class ValuedMenuButton<T> extends MenuButton {
    /**
     * Nothing in this class ties the value to the menu items or to the button's text.
     */
    private final ObjectProperty<T> value = new SimpleObjectProperty<>(this, "value");

    public ObjectProperty<T> valueProperty() {
        return value;
    }

    public T getValue() {
        return value.get();
    }

    public void setValue(T value) {
        this.value.set(value);
    }
}
