/*
 * Immutable event carrying the mouse position in scene coordinates as Length values, sent during
 * an interactive rotation.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.render.Length;

/**
 * Requests a rotation of an object interactively.
 */
public class ShapeRotateRequest extends Event2 {
    /**
     * Values are stored as given; null is not rejected.
     */
    private final Length mouseSceneX;
    private final Length mouseSceneY;

    public ShapeRotateRequest(Length mouseSceneX, Length mouseSceneY) {
        this.mouseSceneX = mouseSceneX;
        this.mouseSceneY = mouseSceneY;
    }

    public Length getMouseSceneX() {
        return mouseSceneX;
    }

    public Length getMouseSceneY() {
        return mouseSceneY;
    }
}
