/*
 * Gives each cache a new ConcurrentHashMap, which threads may share but which rejects null keys
 * and values.
 */
package com.brinotia.scomponents.services.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentCacheService implements CacheService {
    @Override
    public <K, V> Map<K, V> createMap() {
        return new ConcurrentHashMap<>();
    }
}
