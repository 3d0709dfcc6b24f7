package com.brinotia.scomponents.common.core.event.events;

import java.util.Objects;

/**
 * An event that carries a new value. Two events are equal when they are of the same class and carry equal
 * values, which lets an event manager skip a notification that repeats the last one.
 */
public abstract class AbstractDataEvent<T> {
    private final T newValue;

    protected AbstractDataEvent(T newValue) {
        this.newValue = newValue;
    }

    public T getNewValue() {
        return newValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact class counts: two subclasses carrying the same value are never equal.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(newValue, ((AbstractDataEvent<?>) o).newValue);
    }

    @Override
    public int hashCode() {
        // The class is included so the hash stays consistent with equals.
        return Objects.hash(getClass(), newValue);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{newValue=" + newValue + '}';
    }
}
