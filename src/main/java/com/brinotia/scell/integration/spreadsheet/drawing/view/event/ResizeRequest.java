/*
 * An immutable event carrying a requested width, a requested height and two flip flags. All four
 * are set once in the constructor and exposed through getters.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.render.Length;

public final class ResizeRequest extends Event2 {

    private final Length width;
    private final Length height;
    private final boolean flipH;
    private final boolean flipV;

    /**
     * Values are stored as given with no null check, so width or height may be null if a caller
     * passes null.
     */
    public ResizeRequest(Length width, Length height, boolean flipH, boolean flipV) {
        this.width = width;
        this.height = height;
        this.flipH = flipH;
        this.flipV = flipV;
    }

    public Length getWidth() {
        return width;
    }

    public Length getHeight() {
        return height;
    }


    public boolean getFlipH() {
        return flipH;
    }

    public boolean getFlipV() {
        return flipV;
    }
}
