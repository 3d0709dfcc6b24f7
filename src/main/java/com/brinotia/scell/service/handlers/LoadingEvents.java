package com.brinotia.scell.service.handlers;

/**
 * Events about loading a book: the preloader shows between them.
 */
public final class LoadingEvents {
    /**
     * Only a holder of the nested event types; never instantiated.
     */
    private LoadingEvents() {
    }

    /** A book started loading. */
    public static final class Started {
    }

    /** A book finished loading. */
    public static final class Finished {
    }
}
