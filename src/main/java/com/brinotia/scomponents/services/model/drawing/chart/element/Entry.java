package com.brinotia.scomponents.services.model.drawing.chart.element;

import java.util.Objects;

/**
 * A setting of one series (fill, outline, labels...), kept in an {@link ElementSet}: at most one entry per class.
 *
 * @param <T> type of the value
 */
public abstract class Entry<T> {
    private final T value;

    protected Entry(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Classes must match exactly, so two subclasses with equal values are never equal.
        if (o == null || getClass() != o.getClass())
            return false;
        return Objects.equals(value, ((Entry<?>) o).value);
    }

    @Override
    public int hashCode() {
        // The class is hashed too, in step with equals.
        return Objects.hash(getClass(), value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '{' + value + '}';
    }
}
