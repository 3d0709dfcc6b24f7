/*
 * Immutable event that opens an interactive resize: it carries an integer shift per axis plus the
 * pivot and mouse positions in scene coordinates, all fixed in the constructor.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.render.Length;

/**
 * Requests the start of an interactive resize of an object.
 */
public class ShapeResizeStartRequest extends Event2 {

    /**
     * Shifts are plain ints stored without any range check, so the meaning of zero or a sign is
     * left to whoever reads them.
     */
    private final int xShift;
    private final int yShift;
    private final Length scenePivotX;
    private final Length scenePivotY;
    /**
     * Mouse point at the start, kept apart from the pivot so both ends of the dragged segment
     * travel together; the constructor takes pivot before mouse, so argument order matters.
     */
    private final Length sceneMouseX;
    private final Length sceneMouseY;

    public ShapeResizeStartRequest(int xShift, int yShift, Length scenePivotX, Length scenePivotY, Length sceneMouseX,
                                   Length sceneMouseY) {
        this.xShift = xShift;
        this.yShift = yShift;
        this.scenePivotX = scenePivotX;
        this.scenePivotY = scenePivotY;
        this.sceneMouseX = sceneMouseX;
        this.sceneMouseY = sceneMouseY;
    }

    public int getXShift() {
        return xShift;
    }

    public int getYShift() {
        return yShift;
    }

    public Length getScenePivotX() {
        return scenePivotX;
    }

    public Length getScenePivotY() {
        return scenePivotY;
    }

    public Length getSceneMouseX() {
        return sceneMouseX;
    }

    public Length getSceneMouseY() {
        return sceneMouseY;
    }
}
