package com.brinotia.scomponents.mvvm.events;

import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;
import com.brinotia.scomponents.mvvm.events.view.KeyCombinationMatcher;
import com.brinotia.scomponents.mvvm.events.view.PendingKeyEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Key bindings of a view model: a key combination posts an event of the bound type, whose subscribers run the action.
 * In read-only mode only the bindings made with {@code allowInReadOnly} stay active.
 */
public class KeyBindings {

    private final EventManager2 eventManager;
    /**
     * Keeps insertion order; guarded by locking the map itself.
     */
    private final Map<KeyCombinationMatcher, Class<? extends Event2>> bindings = new LinkedHashMap<>();
    private final List<EventManager2> duplicates = new CopyOnWriteArrayList<>();
    private boolean readOnly;

    public KeyBindings(EventManager2 eventManager) {
        this.eventManager = eventManager;
    }

    public void bind(Class<? extends Event2> eventType, Runnable action, IKeysCombination... combinations) {
        bind(eventType, false, action, combinations);
    }

    public void bind(Class<? extends Event2> eventType, boolean allowInReadOnly, Runnable action, IKeysCombination... combinations) {
        // Each bind subscribes its action again, so two binds for one event type run both actions
        // on every post.
        eventManager.subscribe(eventType, action);
        synchronized (bindings) {
            for (IKeysCombination combination : combinations) {
                // Passes the current read-only flag, so a binding added later starts in the same
                // state that setReadOnly gave the others.
                bindings.put(new KeyCombinationMatcher(combination, IKeysCombination.KeyEvent.KEY_PRESSED, readOnly, allowInReadOnly, true), eventType);
            }
        }
    }

    /**
     * Runs the binding that fits the key event best, if any.
     *
     * @return whether a binding handled the event
     */
    public boolean matches(PendingKeyEvent keyEvent) {
        KeyCombinationMatcher best;
        Class<? extends Event2> eventType;
        synchronized (bindings) {
            // Selects on a copy of the keys. A best match scoring zero or less counts as no match.
            best = PendingKeyEvent.selectBest(new ArrayList<>(bindings.keySet()), keyEvent);
            if (best != null && best.score(keyEvent.keyCode, keyEvent.modifiers, keyEvent.keyEvent) <= 0) best = null;
            eventType = best == null ? null : bindings.get(best);
        }
        if (best == null) return false;
        // Posts after the lock is released, so bound actions never run while holding it.
        eventManager.post(eventType);
        // Returns the matcher's terminal flag, so a non-terminal match runs its action but still
        // reports false.
        return best.isTerminal();
    }

    /** The key presses that the view reports to this view model are also posted to the other event manager. */
    public void duplicateTo(EventManager2 other) {
        // Null, this manager itself, or a manager already added is ignored, so each one gets every
        // key press only once.
        if (other == null || other == eventManager || duplicates.contains(other)) return;
        duplicates.add(other);
        // Only AnyKeyPressEvent is forwarded, and a forwarding is never removed.
        eventManager.subscribe(PopupEvents.AnyKeyPressEvent.class, other::post);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        synchronized (bindings) {
            bindings.keySet().forEach(matcher -> matcher.setBlocked(readOnly));
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
