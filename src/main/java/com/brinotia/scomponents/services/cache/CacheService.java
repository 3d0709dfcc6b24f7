package com.brinotia.scomponents.services.cache;

import java.util.Map;

/**
 * Makes maps for caches that several threads fill.
 */
public interface CacheService {
    <K, V> Map<K, V> createMap();
}
