/*
 * Carries one z-order change of an anchor on a sheet in final fields: the sheet id, the anchor,
 * and its z-index before and after the change. A listener can compare the two values, for example
 * oldZIndex 3 and newZIndex 0 for a single move.
 */
package com.brinotia.scomponents.services.model.drawing.events;

import com.brinotia.scomponents.services.model.drawing.Anchor;

/**
 * Fired when an anchor moves to another z-index (to front / to back).
 */
public class ZIndexChangedEvent {
    private final int sheetId;
    private final Anchor anchor;
    private final int oldZIndex;
    private final int newZIndex;

    public ZIndexChangedEvent(int sheetId, Anchor anchor, int oldZIndex, int newZIndex) {
        this.sheetId = sheetId;
        this.anchor = anchor;
        this.oldZIndex = oldZIndex;
        this.newZIndex = newZIndex;
    }

    public int getSheetId() {
        return sheetId;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public int getOldZIndex() {
        return oldZIndex;
    }

    public int getNewZIndex() {
        return newZIndex;
    }
}
