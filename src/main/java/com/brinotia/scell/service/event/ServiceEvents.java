package com.brinotia.scell.service.event;

/**
 * Events the book's services announce to the views.
 */
public final class ServiceEvents {
    /**
     * Holds event types only; it is never instantiated.
     */
    private ServiceEvents() {
    }

    /** The book's content was replaced: views drop what they show about the previous content. */
    public static final class ResetEvent {
    }
}
