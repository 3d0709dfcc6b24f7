/*
 * Maps each exact event class to a list of handlers and delivers posted events to them. Both
 * subscribe forms wrap the handler in a Handler whose key is the object the caller passed, so
 * unsubscribe finds it by that key; a Runnable is adapted to a consumer that ignores the event.
 * post looks up the list by the event's runtime class only, so handlers of a parent type never
 * receive subclass events.
 */
package com.brinotia.scomponents.mvvm.events;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventManagerImpl implements EventManager2 {

    /**
     * Guarded by locking the map itself; the lists are copy-on-write, so post can iterate them
     * without the lock while handlers are added or removed.
     */
    private final Map<Class<? extends Event2>, List<Handler>> handlers = new HashMap<>();

    @Override
    public <TEvent extends Event2> void subscribe(Class<TEvent> eventType, Consumer<? super TEvent> handler) {
        add(eventType, new Handler(handler, handler));
    }

    @Override
    public void subscribe(Class<? extends Event2> eventType, Runnable handler) {
        add(eventType, new Handler(handler, event -> handler.run()));
    }

    @Override
    public <TEvent extends Event2> void unsubscribe(Class<TEvent> eventType, Consumer<? super TEvent> handler) {
        remove(eventType, handler);
    }

    @Override
    public void unsubscribe(Class<? extends Event2> eventType, Runnable handler) {
        remove(eventType, handler);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void post(Event2 event) {
        Objects.requireNonNull(event, "event");
        List<Handler> list;
        // Only the lookup holds the lock; handlers run outside it and iterate a snapshot, so a
        // handler may subscribe, unsubscribe or post without blocking or disturbing the loop.
        synchronized (handlers) {
            list = handlers.get(event.getClass());
        }
        if (list == null) return;
        for (Handler handler : list) {
            ((Consumer<Event2>) handler.consumer).accept(event);
        }
    }

    @Override
    public void post(Class<? extends Event2> eventType) {
        post(newInstance(eventType));
    }

    static <TEvent extends Event2> TEvent newInstance(Class<TEvent> eventType) {
        try {
            Constructor<TEvent> constructor = eventType.getDeclaredConstructor();
            // Lets events whose no-argument constructor is private or package-private be created,
            // such as ones declared without an explicit public constructor in a non-public class.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            // Every reflective failure, including a missing constructor or one that throws,
            // becomes an IllegalArgumentException naming the event class.
            throw new IllegalArgumentException("Event " + eventType.getName() + " has no usable no-argument constructor", e);
        }
    }

    private void add(Class<? extends Event2> eventType, Handler handler) {
        Objects.requireNonNull(eventType, "eventType");
        synchronized (handlers) {
            handlers.computeIfAbsent(eventType, t -> new CopyOnWriteArrayList<>()).add(handler);
        }
    }

    /**
     * A Consumer and a Runnable under the same event type are matched by key alone.
     */
    private void remove(Class<? extends Event2> eventType, Object key) {
        synchronized (handlers) {
            List<Handler> list = handlers.get(eventType);
            if (list == null) return;
            for (Handler handler : new ArrayList<>(list)) {
                // Removes only the first matching handler, so a handler subscribed twice must be
                // unsubscribed twice.
                if (handler.key.equals(key)) {
                    list.remove(handler);
                    break;
                }
            }
        }
    }

    private static final class Handler {
        final Object key;
        final Consumer<?> consumer;

        Handler(Object key, Consumer<?> consumer) {
            this.key = key;
            this.consumer = consumer;
        }
    }
}
