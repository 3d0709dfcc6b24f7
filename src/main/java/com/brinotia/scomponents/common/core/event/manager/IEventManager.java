package com.brinotia.scomponents.common.core.event.manager;

/**
 * Delivers events to the listeners subscribed to the event's class.
 */
public interface IEventManager {

    @FunctionalInterface
    interface IListener<TEvent> {
        /**
         * Runs on the thread that called notify, before notify returns.
         */
        void onEvent(TEvent event);
    }

    <TEvent> void subscribe(Class<TEvent> eventType, IListener<? super TEvent> listener);

    /** Subscribes an action that does not need the event object. */
    void subscribe(Class<?> eventType, Runnable action);

    <TEvent> void unsubscribe(Class<TEvent> eventType, IListener<? super TEvent> listener);

    /**
     * Matches the same Runnable instance that was passed to subscribe.
     */
    void unsubscribe(Class<?> eventType, Runnable action);

    /**
     * Delivers the event to the listeners of its class. An event raised by a listener while an event of the same
     * class is being delivered is dropped, so that listeners that answer a change by making it cannot loop.
     */
    void notify(Object event);

    /** Creates an event of the class with its no-argument constructor and delivers it. */
    void notify(Class<?> eventType);

    /** Delivers the event even while an event of its class is being delivered. */
    void notifyAnyway(Object event);
}
