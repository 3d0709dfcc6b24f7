package com.brinotia.scomponents.mvvm.events;

import java.util.function.Consumer;

/**
 * Event bus of one view model: the view model posts requests that its view handles, the view posts the node
 * events that the view model asked for.
 */
public interface EventManager2 {

    <TEvent extends Event2> void subscribe(Class<TEvent> eventType, Consumer<? super TEvent> handler);

    /** Subscribes a handler that does not need the event object. */
    void subscribe(Class<? extends Event2> eventType, Runnable handler);

    <TEvent extends Event2> void unsubscribe(Class<TEvent> eventType, Consumer<? super TEvent> handler);

    void unsubscribe(Class<? extends Event2> eventType, Runnable handler);

    /** Delivers the event to the handlers subscribed to its class, in subscription order. */
    void post(Event2 event);

    /** Creates an event of the given type with its no-argument constructor and posts it. */
    void post(Class<? extends Event2> eventType);

    /** Same as {@link #post(Class)}. */
    default void fireNewInstance(Class<? extends Event2> eventType) {
        // Both aliases only call post, so an implementation that overrides post(Class) changes
        // them too.
        post(eventType);
    }

    /** Same as {@link #post(Class)}. */
    default void publishOfType(Class<? extends Event2> eventType) {
        post(eventType);
    }
}
