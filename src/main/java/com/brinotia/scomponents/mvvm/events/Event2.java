package com.brinotia.scomponents.mvvm.events;

/**
 * Base type of the events and requests that view models and views exchange through an {@link EventManager2}.
 * Named apart from JavaFX's {@code Event}. Subscribers are chosen by the exact class of the event.
 */
public abstract class Event2 {

    protected Event2() {
    }

    @Override
    public String toString() {
        // Prints only the simple class name, so all events of one type print the same.
        return getClass().getSimpleName();
    }
}
