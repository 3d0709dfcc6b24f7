package com.brinotia.scell.integration.spreadsheet.drawing.view.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.render.Length;

import org.jetbrains.annotations.Nullable;

/**
 * Holds both lengths exactly as given, with no conversion and no null check.
 */
public class MoveRequest extends Event2 {
    private final Length x, y;

    // x, y - new position of the Drawing. Either can be null.
    public MoveRequest(@Nullable Length x, @Nullable Length y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @return New position X, or null.
     */
    @Nullable
    public Length getX() {
        return x;
    }

    @Nullable
    public Length getY() {
        return y;
    }
}
