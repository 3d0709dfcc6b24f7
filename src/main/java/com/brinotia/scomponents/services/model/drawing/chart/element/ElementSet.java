package com.brinotia.scomponents.services.model.drawing.chart.element;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Elements of a chart or series model keyed by their class; an element given later replaces one of the same class.
 */
public final class ElementSet<E> {
    private final Map<Class<?>, E> items = new LinkedHashMap<>();

    /**
     * Defaults go in first, so an element of the same runtime class replaces its default; nulls
     * are skipped. A replaced key keeps its first position in the order.
     */
    public ElementSet(@Nullable Collection<? extends E> defaults, @Nullable Collection<? extends E> elements) {
        if (defaults != null)
            defaults.stream().filter(e -> e != null).forEach(e -> items.put(e.getClass(), e));
        if (elements != null)
            elements.stream().filter(e -> e != null).forEach(e -> items.put(e.getClass(), e));
    }

    /**
     * The element that is an instance of {@code type} (its class or a subclass), or null.
     */
    @Nullable
    public <T> T get(Class<T> type) {
        // An exact class match wins; otherwise the first instance in insertion order, so asking
        // for GroupingElement finds a Grouping.
        E exact = items.get(type);
        if (exact != null)
            return type.cast(exact);
        for (E e : items.values()) {
            if (type.isInstance(e))
                return type.cast(e);
        }
        return null;
    }

    @Nullable
    public <T> T getComponent(Class<T> type) {
        return get(type);
    }

    public boolean contains(Class<?> type) {
        return get(type) != null;
    }

    public Set<E> asSet() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(items.values()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ElementSet && items.equals(((ElementSet<?>) o).items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }
}
