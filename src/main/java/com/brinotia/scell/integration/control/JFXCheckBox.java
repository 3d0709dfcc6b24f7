/*
 * Check box that also toggles through fire() on Enter; a later setOnKeyPressed by a caller
 * replaces this behaviour.
 */
package com.brinotia.scell.integration.control;

import javafx.scene.control.CheckBox;
import javafx.scene.input.KeyCode;

public class JFXCheckBox extends CheckBox {

        public JFXCheckBox() {
            onKeyPressed();
        }

        public JFXCheckBox(String text) {
            super(text);
            onKeyPressed();
        }

    private void onKeyPressed(){
        setOnKeyPressed(event -> {
            if (event.getCode().equals(KeyCode.ENTER) ) {
                this.fire();
            }
        });
    }
}
