package com.brinotia.scell.common.fx.control.helper;

import com.brinotia.scomponents.helper.ScaleGetter;

import javafx.stage.Screen;

/**
 * Display scale of the primary screen as JavaFX reports it.
 */
public class FxScaleGetter implements ScaleGetter {

    @Override
    public float getFxScaleX() {
        Screen screen = primary();
        return screen == null ? 1f : (float) screen.getOutputScaleX();
    }

    @Override
    public float getFxScaleY() {
        Screen screen = primary();
        return screen == null ? 1f : (float) screen.getOutputScaleY();
    }

    private static Screen primary() {
        try {
            return Screen.getPrimary();
        } catch (RuntimeException e) {
            // toolkit not started yet
            return null;
        }
    }
}
