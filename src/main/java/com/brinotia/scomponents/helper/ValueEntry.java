/*
 * Map entry with a fixed key and a replaceable value. Its equals and hashCode follow the Map.Entry
 * contract, so it compares equal to any Map.Entry with the same key and value.
 */
package com.brinotia.scomponents.helper;

import java.util.Map;
import java.util.Objects;

/**
 * A key and value pair; equality and hash follow {@link Map.Entry}.
 */
public class ValueEntry<K, V> implements Map.Entry<K, V> {
    private final K key;
    /**
     * Not final: setValue replaces it, which changes both equals and hashCode.
     */
    private V value;

    public ValueEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /** A detached copy of the entry. */
    public static <K, V> ValueEntry<K, V> from(Map.Entry<? extends K, ? extends V> entry) {
        // Copies the key and value references, so a later setValue on either entry leaves the
        // other unchanged.
        return new ValueEntry<>(entry.getKey(), entry.getValue());
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(V value) {
        V old = this.value;
        this.value = value;
        return old;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Map.Entry)) return false;
        Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
        return Objects.equals(key, other.getKey()) && Objects.equals(value, other.getValue());
    }

    @Override
    public int hashCode() {
        // XOR of the key and value hashes as Map.Entry defines it, with null counting as 0.
        return Objects.hashCode(key) ^ Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
