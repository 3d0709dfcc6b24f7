package com.brinotia.scomponents.services.model.drawing.events;

import com.brinotia.scomponents.services.model.drawing.Anchor;

/**
 * Fired on the global event manager when an anchor is added to a sheet's drawings.
 */
public class AnchorAddedEvent {
    /**
     * All values are fixed at construction and none is checked.
     */
    private final int sheetId;
    private final Anchor anchor;
    /**
     * Z-index the anchor was added at.
     */
    private final int zIndex;

    public AnchorAddedEvent(int sheetId, Anchor anchor, int zIndex) {
        this.sheetId = sheetId;
        this.anchor = anchor;
        this.zIndex = zIndex;
    }

    public int getSheetId() {
        return sheetId;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public int getZIndex() {
        return zIndex;
    }
}
