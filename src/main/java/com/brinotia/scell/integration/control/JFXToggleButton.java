/*
 * Toggle button that also fires, and so flips its selection, when Enter is pressed while it has
 * focus.
 */
package com.brinotia.scell.integration.control;

import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;

/**
 * Кнопка с поддержкой обработки нажатия Enter.
 */
public class JFXToggleButton extends ToggleButton {
    public JFXToggleButton() {
        onKeyPressed();
    }
    public JFXToggleButton(String text) {
        super(text);
        onKeyPressed();
    }
    public JFXToggleButton(String text, Node graphic) {
        super(text, graphic);
        onKeyPressed();
    }

    private void onKeyPressed() {
        // Installed through setOnKeyPressed, so a later call to it on this button replaces the
        // Enter handling.
        setOnKeyPressed(e -> {
            if (e.getCode().equals(KeyCode.ENTER)) {
                fire();
            }
        });
    }
}
