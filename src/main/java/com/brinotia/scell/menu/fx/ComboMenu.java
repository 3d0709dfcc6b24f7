/*
 * Keeps a menu's value and its radio items in step both ways. Each item added to the menu is
 * watched, and selecting one with a non-null value sets the menu's value. Each change of the value
 * then selects the items whose value equals it and deselects the rest.
 */
package com.brinotia.scell.menu.fx;

import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

/**
 * A submenu that holds a value, like a combo box: choosing one of its {@link ValuedRadioMenuItem}s sets the value,
 * and setting the value selects the item that stands for it.
 */
public class ComboMenu<T> extends Menu {
    private final ObjectProperty<T> value = new SimpleObjectProperty<>(this, "value");

    public ComboMenu() {
        getItems().addListener((ListChangeListener<MenuItem>) change -> {
            while (change.next()) {
                // Only added items are followed, and follow ignores any item that is not a
                // ValuedRadioMenuItem.
                change.getAddedSubList().forEach(this::follow);
            }
        });
        value.addListener((observable, oldValue, newValue) -> getItems().forEach(item -> {
            if (item instanceof ValuedRadioMenuItem) {
                ValuedRadioMenuItem<?> radio = (ValuedRadioMenuItem<?>) item;
                // A null value deselects every item. When a selection set the value, the same item
                // is set true again, which fires no change, so the two listeners do not loop.
                radio.setSelected(newValue != null && Objects.equals(radio.getValue(), newValue));
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private void follow(MenuItem item) {
        if (!(item instanceof ValuedRadioMenuItem)) {
            return;
        }
        ValuedRadioMenuItem<T> radio = (ValuedRadioMenuItem<T>) item;
        radio.selectedProperty().addListener((observable, wasSelected, selected) -> {
            // Deselecting does not clear the value; it stays until another item is chosen or
            // setValue is called.
            if (selected && radio.getValue() != null) {
                setValue(radio.getValue());
            }
        });
    }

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
