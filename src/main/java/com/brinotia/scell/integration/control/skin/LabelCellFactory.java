package com.brinotia.scell.integration.control.skin;

import javafx.scene.control.Label;
import javafx.util.Callback;

/**
 * The class represent configuration, which should be executed
 * to parse a specific object to a GUI element.
 * @param <T> - a class, which should be parsed to GUI
 */
public class LabelCellFactory<T> implements Callback<Void, ConfigurableContainer<T>> {

    private String customStyle = "-fx-border-color: #b2b2b2;";

    @Override
    public ConfigurableContainer<T> call(Void aVoid) {
        final Label parent = new Label();
        // Setting customStyle to null leaves the label's default style untouched.
        if (customStyle != null) {
            parent.setStyle(customStyle);
        }
        // TODO add shortened text in label
        IConfigurable<T> cell = (item, isSelected) -> {
            // A null item shows the literal text "null". The selected flag never changes the
            // label.
            if (item != null) {
                parent.setText(item.toString());
            } else {
                parent.setText("null");
            }
        };
        return new ConfigurableContainer<>(parent, cell);
    }

    public String getCustomStyle() {
        return customStyle;
    }

    public void setCustomStyle(String customStyle) {
        this.customStyle = customStyle;
    }

}
