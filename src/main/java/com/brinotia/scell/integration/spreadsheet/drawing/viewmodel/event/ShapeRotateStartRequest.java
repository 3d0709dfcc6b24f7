/*
 * Immutable event that begins an interactive rotation, carrying the starting mouse position and
 * the pivot point as Length values fixed at construction.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.render.Length;

/**
 * Requests the start of an interactive rotation of an object.
 */
public class ShapeRotateStartRequest extends Event2 {
    private final Length mouseX;
    private final Length mouseY;
    private final Length scenePivotX;
    private final Length scenePivotY;

    /**
     * The mouse pair comes first and the pivot pair second, so callers must pass them in that
     * order.
     */
    public ShapeRotateStartRequest(Length mouseX, Length mouseY, Length scenePivotX, Length scenePivotY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.scenePivotX = scenePivotX;
        this.scenePivotY = scenePivotY;
    }

    public Length getMouseX() {
        return mouseX;
    }

    public Length getMouseY() {
        return mouseY;
    }

    public Length getScenePivotX() {
        return scenePivotX;
    }

    public Length getScenePivotY() {
        return scenePivotY;
    }
}
