package com.brinotia.scomponents.services;

import com.brinotia.scomponents.helper.Interner;

import java.util.Map;

/**
 * Service types that make caches.
 */
public final class CacheServices {
    /**
     * Holds only nested service types and is never instantiated.
     */
    private CacheServices() {
    }

    /**
     * Makes the maps and interners that caches keep their entries in (weak ones on the desktop).
     */
    public interface CacheFactory {
        <TKey, TValue> Map<TKey, TValue> newMap();

        <T> Interner<T> newInterner();
    }
}
