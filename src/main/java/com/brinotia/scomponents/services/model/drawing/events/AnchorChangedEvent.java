package com.brinotia.scomponents.services.model.drawing.events;

import com.brinotia.scomponents.services.model.drawing.Anchor;

/**
 * Fired when an anchor of a sheet is replaced by a changed copy (moved, resized, rotated).
 */
public class AnchorChangedEvent {
    private final int sheetId;
    /**
     * The old and new anchors are separate objects, because the anchor is replaced by a changed
     * copy.
     */
    private final Anchor oldAnchor;
    private final Anchor newAnchor;
    /**
     * One z-index serves both anchors. A move to another z-index has its own ZIndexChangedEvent.
     */
    private final int zIndex;

    public AnchorChangedEvent(int sheetId, Anchor oldAnchor, Anchor newAnchor, int zIndex) {
        this.sheetId = sheetId;
        this.oldAnchor = oldAnchor;
        this.newAnchor = newAnchor;
        this.zIndex = zIndex;
    }

    public int getSheetId() {
        return sheetId;
    }

    public Anchor getOldAnchor() {
        return oldAnchor;
    }

    public Anchor getNewAnchor() {
        return newAnchor;
    }

    public int getZIndex() {
        return zIndex;
    }
}
