/*
 * Combo box that opens its popup on Enter or Space when it is closed; pressing either key while it
 * is open does nothing here. A caller's own setOnKeyPressed handler replaces this behaviour.
 */
package com.brinotia.scell.integration.control;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;

public class JFXComboBox<T> extends ComboBox<T> {

        public JFXComboBox() {
            super();
            onKeyPressed();
        }

        public JFXComboBox(ObservableList<T> items) {
            super(items);
            onKeyPressed();
        }

    private void onKeyPressed(){
        setOnKeyPressed(event -> {
            if (event.getCode().equals(KeyCode.ENTER) || event.getCode().equals(KeyCode.SPACE)) {
                if (!isShowing()) {
                    show();
                }
            }
        });
    }
}
