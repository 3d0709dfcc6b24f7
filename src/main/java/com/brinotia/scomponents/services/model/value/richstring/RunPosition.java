/*
 * Pairs a run index with an offset, both of which must be zero or more. The constructor throws
 * IllegalArgumentException when either is -1 or less, for example new RunPosition(0, -1).
 */
package com.brinotia.scomponents.services.model.value.richstring;

public class RunPosition {
    static final int MIN_RUN_INDEX = -1;
    static final int MIN_OFFSET = -1;

    final int runIndex;

    final int offset;

    public RunPosition(int runIndex, int offset) {
        if (runIndex <= MIN_RUN_INDEX) {
            throw new IllegalArgumentException("Run index {" + runIndex + "} cannot be less than zero");
        }
        if (offset <= MIN_OFFSET) {
            throw new IllegalArgumentException("Offset {" + offset + "} cannot be less than zero");
        }
        this.runIndex = runIndex;
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "runIndex = " + runIndex + " offset = " + offset;
    }
}
