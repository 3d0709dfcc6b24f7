/*
 * Shared helpers for the transform buttons: a common style class, and a conversion of a mouse
 * event's scene coordinates into a Point2D.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.transformer;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

class Utils {
    public static final String STYLECLASS = "shape-selection-button";

    public static Point2D getSceneMouse(MouseEvent event) {
        return new Point2D(event.getSceneX(), event.getSceneY());
    }
}
