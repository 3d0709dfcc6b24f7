/*
 * View model for an input component. It holds optional InputOptions: title, message, multiline
 * flag, width and extra required events. It also defines the text, secondary-text and reset events
 * exchanged with its view. When options list event kinds, the constructor registers each one with
 * the base class after base construction has completed.
 */
package com.brinotia.scomponents.mvvm.common;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.Event2;

import java.util.Set;

public class InputViewModel extends ViewModelAbstract {
    private final InputOptions options;

    public InputViewModel() {
        this(null);
    }

    public InputViewModel(InputOptions options) {
        this.options = options;

        // The options and their event set may each be null; each new kind posts a
        // RequiredEventsRequest, and kinds already present are skipped.
        if (options != null && options.requiredEvents != null) {
            options.requiredEvents.forEach(this::addRootNodeEvent);
        }
    }


    public InputOptions getOptions() {
        return options;
    }


    /**
     * Carries a message string for the view.
     */
    public static class TextEvent extends Event2 {
        public final java.lang.String message;

        public TextEvent(java.lang.String message) {
            this.message = message;
        }
    }


    public static class SecondaryTextEvent extends Event2 {
        public final java.lang.String text;

        public SecondaryTextEvent(java.lang.String text) {
            this.text = text;
        }
    }


    /**
     * Payload-free event.
     */
    public static class ResetEvent extends Event2 {
    }


    public static class InputOptions {
        public final java.lang.String title;
        public final java.lang.String message;
        public final boolean multiline;
        /**
         * Boxed, so it is null when no width is given.
         */
        public final Double width;
        public final Set<ViewModelAbstract.Events> requiredEvents;

        /**
         * The shorter constructors default to single-line, no extra events and, unless one is
         * passed, no width.
         */
        public InputOptions(java.lang.String title, java.lang.String message) {
            this(title, message, false, null, null);
        }

        public InputOptions(java.lang.String title, java.lang.String message, Double width) {
            this(title, message, false, null, width);
        }

        public InputOptions(java.lang.String title, java.lang.String message, boolean multiline, Set<ViewModelAbstract.Events> requiredEvents, Double width) {
            this.title = title;
            this.message = message;
            this.multiline = multiline;
            this.requiredEvents = requiredEvents;
            this.width = width;
        }
    }
}
