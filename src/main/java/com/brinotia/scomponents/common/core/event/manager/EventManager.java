/*
 * Delivers each event on the calling thread to the subscriptions kept for its exact class. Each
 * subscription pairs a removal key with the listener that runs. The map is guarded by locking on
 * the map itself, and each list is copy-on-write, so delivery can read a list without the lock.
 * Classes whose delivery is under way through notify are marked in a set, which blocks nested
 * notifications of the same class.
 */
package com.brinotia.scomponents.common.core.event.manager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event manager that delivers each event synchronously, in subscription order, to the listeners subscribed to
 * the exact class of the event.
 */
public class EventManager implements IEventManager {

    private final Map<Class<?>, List<Subscription>> subscriptions = new HashMap<>();
    /**
     * Shared by all threads, so while one thread delivers a class, a notify of that class on any
     * thread is dropped.
     */
    private final Set<Class<?>> delivering = ConcurrentHashMap.newKeySet();

    @Override
    public <TEvent> void subscribe(Class<TEvent> eventType, IListener<? super TEvent> listener) {
        add(eventType, new Subscription(listener, listener));
    }

    @Override
    public void subscribe(Class<?> eventType, Runnable action) {
        // The Runnable itself is the key, because the wrapping lambda is new on each call and
        // could not be matched on unsubscribe.
        add(eventType, new Subscription(action, event -> action.run()));
    }

    @Override
    public <TEvent> void unsubscribe(Class<TEvent> eventType, IListener<? super TEvent> listener) {
        remove(eventType, listener);
    }

    @Override
    public void unsubscribe(Class<?> eventType, Runnable action) {
        remove(eventType, action);
    }

    @Override
    public void notify(Object event) {
        Objects.requireNonNull(event, "event");
        Class<?> type = event.getClass();
        // add returns false when the class is already being delivered, and the nested event is
        // then dropped.
        if (!delivering.add(type)) {
            return;
        }
        try {
            deliver(event);
        } finally {
            delivering.remove(type);
        }
    }

    @Override
    public void notify(Class<?> eventType) {
        notify(newInstance(eventType));
    }

    @Override
    public void notifyAnyway(Object event) {
        Objects.requireNonNull(event, "event");
        deliver(event);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object event) {
        List<Subscription> list;
        // Only the lookup holds the lock, so listeners can subscribe or unsubscribe during
        // delivery; such changes take effect from the next delivery.
        synchronized (subscriptions) {
            list = subscriptions.get(event.getClass());
        }
        if (list == null) {
            return;
        }
        for (Subscription subscription : list) {
            ((IListener<Object>) subscription.listener).onEvent(event);
        }
    }

    private static Object newInstance(Class<?> eventType) {
        try {
            Constructor<?> constructor = eventType.getDeclaredConstructor();
            // Allows a private no-argument constructor to be used; an abstract class or a class
            // without such a constructor ends in IllegalArgumentException.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Event " + eventType.getName() + " has no usable no-argument constructor", e);
        }
    }

    private void add(Class<?> eventType, Subscription subscription) {
        Objects.requireNonNull(eventType, "eventType");
        synchronized (subscriptions) {
            subscriptions.computeIfAbsent(eventType, t -> new CopyOnWriteArrayList<>()).add(subscription);
        }
    }

    private void remove(Class<?> eventType, Object key) {
        synchronized (subscriptions) {
            List<Subscription> list = subscriptions.get(eventType);
            if (list == null) {
                return;
            }
            for (Subscription subscription : new ArrayList<>(list)) {
                // Only the first matching subscription is removed, so a listener subscribed twice
                // needs two unsubscribes.
                if (subscription.key.equals(key)) {
                    list.remove(subscription);
                    break;
                }
            }
        }
    }

    private static final class Subscription {
        final Object key;
        final IListener<?> listener;

        Subscription(Object key, IListener<?> listener) {
            this.key = key;
            this.listener = listener;
        }
    }
}
