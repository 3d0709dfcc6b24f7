/*
 * Forwards every call to a host event manager, and on each subscribe also records a closure that
 * undoes that subscription. removeStoredSubscribers runs those closures, so a whole group of
 * listeners can be removed together without keeping track of them one by one.
 */
package com.brinotia.scomponents.common.core.event.manager.addons;

import com.brinotia.scomponents.common.core.event.manager.IEventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes through a host event manager and remembers its subscriptions, so that
 * {@link #removeStoredSubscribers()} takes them all back from the host at once.
 */
public class RestorePointEventManager implements IEventManager {
    private final IEventManager host;
    private final List<Runnable> unsubscribers = new ArrayList<>();

    public RestorePointEventManager(IEventManager host) {
        this.host = host;
    }

    @Override
    public <TEvent> void subscribe(Class<TEvent> eventType, IListener<? super TEvent> listener) {
        host.subscribe(eventType, listener);
        synchronized (unsubscribers) {
            // The closure captures the same type and listener, so the host gets the same arguments
            // on unsubscribe as on subscribe.
            unsubscribers.add(() -> host.unsubscribe(eventType, listener));
        }
    }

    @Override
    public void subscribe(Class<?> eventType, Runnable action) {
        host.subscribe(eventType, action);
        synchronized (unsubscribers) {
            unsubscribers.add(() -> host.unsubscribe(eventType, action));
        }
    }

    @Override
    public <TEvent> void unsubscribe(Class<TEvent> eventType, IListener<? super TEvent> listener) {
        // A direct unsubscribe is only forwarded; the recorded closure stays and still runs in
        // removeStoredSubscribers.
        host.unsubscribe(eventType, listener);
    }

    @Override
    public void unsubscribe(Class<?> eventType, Runnable action) {
        host.unsubscribe(eventType, action);
    }

    @Override
    public void notify(Object event) {
        host.notify(event);
    }

    @Override
    public void notify(Class<?> eventType) {
        host.notify(eventType);
    }

    @Override
    public void notifyAnyway(Object event) {
        host.notifyAnyway(event);
    }

    /** Removes from the host every subscription made through this manager. */
    public void removeStoredSubscribers() {
        List<Runnable> toRun;
        synchronized (unsubscribers) {
            // The list is copied and cleared under the lock and the closures run outside it, so no
            // host call happens while the lock is held, and each closure runs only once even if
            // this method is called again.
            toRun = new ArrayList<>(unsubscribers);
            unsubscribers.clear();
        }
        toRun.forEach(Runnable::run);
    }
}
