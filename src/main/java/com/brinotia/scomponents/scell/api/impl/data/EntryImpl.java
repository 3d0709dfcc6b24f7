package com.brinotia.scomponents.scell.api.impl.data;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;

/**
 * Immutable key-value pair. The constructor checks nothing, so either part may be null.
 */
public class EntryImpl<K, V> implements IEntry<K, V> {
    private final K key;
    private final V value;

    public EntryImpl(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Gets the key of the entry
     * @return the entry key
     */
    @Override
    public K getKey() {
        return this.key;
    }

    /**
     * Gets the value of the entry
     * @return the entry value
     */
    @Override
    public V getValue() {
        return this.value;
    }
}
