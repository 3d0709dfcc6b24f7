package com.brinotia.scomponents.helper;

public final class IndexUtils {
    /**
     * One-based sheet limits, both ends inclusive: 1048576 rows (2^20) and 16384 columns (2^14).
     */
    public static final int MIN_ROW = 1;
    public static final int MAX_ROW = 1048576;
    public static final int MIN_COLUMN = 1;
    public static final int MAX_COLUMN = 16384;

    private IndexUtils() {
    }

    /** True when the one-based row index lies outside the sheet. */
    public static boolean isInvalidRowIndex(int row) {
        return row < MIN_ROW || row > MAX_ROW;
    }
}
