package com.brinotia.scell.model.document.workbook;

/**
 * Sheet ids valid in a workbook file: 1 to 65534.
 */
public final class SheetIdValidator {

    public static final int MIN_ID = 1;
    public static final int MAX_ID = 65534;

    private SheetIdValidator() {
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean isValid(int id) {
        return id >= MIN_ID && id <= MAX_ID;
    }
}
