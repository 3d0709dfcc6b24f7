package com.brinotia.scell.integration.control;

import javafx.beans.property.ObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.NodeOrientation;
import javafx.scene.paint.Color;

/**
 * Implementations supply the value property and the other abstract members; setValue and getValue
 * only delegate to that property.
 */
public interface AbstractColorPicker {

    ObjectProperty<Color> valueProperty();
    void hide();

    /**
     * Sets the color held by the {@link AbstractColorPicker}.
     *
     * @param color the color to apply
     */
    default void setValue(final Color color) {
        valueProperty().set(color);
    }

    /**
     * Returns the assigned color of the {@link AbstractColorPicker}
     *
     * @return the assigned color of the {@link AbstractColorPicker}
     */
    default Color getValue() {
        return valueProperty().get();
    }

    public default ObservableList<Color> getCustomColors() {
        return customColors;
    }

    /**
     * Interface fields are static, so this one list is shared by every picker: a custom color
     * added through one picker shows in all of them.
     */
    public final static ObservableList<Color> customColors = FXCollections.observableArrayList();

    public boolean isShowMnemonics();
    public NodeOrientation getEffectiveNodeOrientation();
}
