package com.brinotia.scomponents.common.core.event.events;

/**
 * Tells whether a command or control is now disabled.
 */
public abstract class DisabledStateEvent extends AbstractDataEvent<Boolean> {
    protected DisabledStateEvent(Boolean disabled) {
        super(disabled);
    }

    public boolean isDisabled() {
        // A null value reads as not disabled.
        return Boolean.TRUE.equals(getNewValue());
    }
}
