/*
 * Converts a JavaFX KeyCode to its integer code; null throws.
 */
package com.brinotia.scomponents.scell.support.fx.input;

import javafx.scene.input.KeyCode;

public class KeyCodes {
    public static int getKeyCode(final KeyCode code) {
        return code.getCode();
    }
}
