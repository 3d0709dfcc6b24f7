/*
 * Event carrying a shape's new z-index and anchor after a change; both values are fixed in the
 * constructor and exposed through getters.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.model.drawing.Anchor;

/**
 * Notifies that a shape has been changed.
 */
public class ShapeChangedEvent extends Event2 {
    /**
     * Stacking order value, stored as given with no range check.
     */
    private final int zIndex;
    private final Anchor anchor;

    public ShapeChangedEvent(int zIndex, Anchor anchor) {
        this.zIndex = zIndex;
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public int getZIndex() {
        return zIndex;
    }
}
