/*
 * Pairs one cell address with a value as a read-only Map.Entry: both fields are final and setValue
 * always throws, so an entry never changes after it is built.
 */
package com.brinotia.scomponents.services.model;

import java.util.Map;
import java.util.Objects;

/**
 * Immutable pair of a cell address and a value.
 */
public final class PointEntry<V> implements Map.Entry<PointAddress, V> {
    private final PointAddress key;
    private final V value;

    public PointEntry(PointAddress key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public PointAddress getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(V value) {
        throw new UnsupportedOperationException("Point entries are immutable");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Map.Entry)) return false;
        Map.Entry<?, ?> that = (Map.Entry<?, ?>) o;
        // Accepts any Map.Entry, not only a PointEntry, and hashes as key hash XOR value hash, so
        // an equal entry of another class compares and hashes alike.
        return Objects.equals(key, that.getKey()) && Objects.equals(value, that.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key) ^ Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
