package com.brinotia.scell.service.clipboard;

import com.brinotia.scomponents.services.model.Address;

/**
 * The cells put on the clipboard: the range written out and the range the user originally selected (they
 * differ when a selection of whole rows or columns is cut down to the used cells).
 */
public final class ClipboardArea {
    private final Address range;
    private final Address originalRange;

    public ClipboardArea(Address range, Address originalRange) {
        this.range = range;
        this.originalRange = originalRange;
    }

    public ClipboardArea(Address range) {
        // Same range for both when nothing was cut down.
        this(range, range);
    }

    public Address getRange() {
        return range;
    }

    public Address getOriginalRange() {
        return originalRange;
    }

    /**
     * These bounds come from the written range, not the original selection.
     */
    public int getFirstRow() {
        return range.getTop();
    }

    public int getLastRow() {
        return range.getBottom();
    }

    public int getFirstColumn() {
        return range.getLeft();
    }

    public int getLastColumn() {
        return range.getRight();
    }
}
