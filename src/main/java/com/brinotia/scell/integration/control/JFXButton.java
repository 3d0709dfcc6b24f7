/*
 * Button that also fires on Enter. The handler is installed with setOnKeyPressed, so a caller that
 * later sets its own key-pressed handler replaces this behaviour.
 */
package com.brinotia.scell.integration.control;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;

public class JFXButton extends Button {

        public JFXButton() {
            onKeyPressed();
        }

        public JFXButton(String text) {
            super(text);
            onKeyPressed();
        }

        public JFXButton(String text, Node graphic) {
            super(text, graphic);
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
