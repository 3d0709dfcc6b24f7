/*
 * Immutable event carrying the current mouse position in scene coordinates as Length values, sent
 * during an interactive resize.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.render.Length;

/**
 * Requests to resize an object interactively.
 */
public class ShapeResizeRequest extends Event2 {
    /**
     * Left as a Length; turning it into a number needs a DimensionConverter, as
     * FrameMouseResizeService.update does with its scene coordinates.
     */
    private final Length mouseSceneX;
    private final Length mouseSceneY;

    public ShapeResizeRequest(Length mouseSceneX, Length mouseSceneY) {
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
