package com.brinotia.scell.service.handlers;

/**
 * Events about the sheets of a book.
 */
public final class SheetEvents {
    /**
     * Only a holder of the nested event type; never instantiated.
     */
    private SheetEvents() {
    }

    /** The sheets were reloaded: views reset their caches and redraw tabs and selection. */
    public static final class SheetReloadRequest {
    }
}
