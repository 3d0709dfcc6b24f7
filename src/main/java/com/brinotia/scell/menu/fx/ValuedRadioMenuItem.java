package com.brinotia.scell.menu.fx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.RadioMenuItem;

/**
 * A radio menu item that stands for a value (a font size, an underline type, ...).
 */
public class ValuedRadioMenuItem<T> extends RadioMenuItem {
    /**
     * ComboMenu compares this value with equals to select the item. A null value never sets the
     * menu's value.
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
