package com.brinotia.scomponents.scell.api.fx.events.listeners.layout;

/**
 * Событие изменения фокуса контрола Scell, не наследует AbstractDataEvent.
 */
public class ScellControlFocusedChangedEvent {
    /**
     * This is a public final field rather than a getter, because the class does not extend
     * AbstractDataEvent.
     */
    final public boolean focused;

    public ScellControlFocusedChangedEvent(boolean focused) {
        this.focused = focused;
    }
}
