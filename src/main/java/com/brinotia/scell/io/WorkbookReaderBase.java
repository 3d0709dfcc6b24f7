package com.brinotia.scell.io;

/**
 * What the workbook readers share: the flag of a file read only in part (some values were dropped or
 * replaced by defaults) and the limits of what is read.
 */
public abstract class WorkbookReaderBase {

    /** The largest row height a sheet takes, in points. */
    public static final double MAX_ROW_HEIGHT = 409.5;

    /**
     * volatile so that a flag set on one thread is seen by another thread calling isIncomplete. It
     * is only ever set to true here.
     */
    protected volatile boolean incomplete;

    /** Whether something in the file could not be read and was left out or replaced. */
    public boolean isIncomplete() {
        return incomplete;
    }

    /** A row height brought into 0..409.5 pt; a height that is not a number counts as missing (0). */
    protected double clampRowHeight(double height) {
        // A negative height also becomes 0. A height above the limit is cut, for example 500 →
        // 409.5, and either way the read is marked incomplete.
        if (Double.isNaN(height) || height < 0) {
            incomplete = true;
            return 0;
        }
        if (height > MAX_ROW_HEIGHT) {
            incomplete = true;
            return MAX_ROW_HEIGHT;
        }
        return height;
    }
}
