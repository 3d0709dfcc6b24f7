package com.brinotia.scell.service.events;

/**
 * Events of a comparison of two workbooks.
 */
public final class ComparisonEvents {
    /**
     * Holds event types only; it is never instantiated.
     */
    private ComparisonEvents() {
    }

    /** The comparison started. */
    public static final class Started {
    }

    /** The comparison finished. */
    public static final class Finished {
    }
}
