package com.brinotia.scell.service.handlers.events;

/**
 * Asks the drawing layer to draw the drawings of the active sheet again (their data or anchors changed).
 */
public final class IteratorFactory {
    private final int sheetId;

    /**
     * Only the sheet id is carried; the changed drawings are not named.
     */
    public IteratorFactory(int sheetId) {
        this.sheetId = sheetId;
    }

    public int getSheetId() {
        return sheetId;
    }
}
