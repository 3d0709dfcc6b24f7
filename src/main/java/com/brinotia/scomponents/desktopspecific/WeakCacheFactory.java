/*
 * Cache factory whose maps and interners hold keys weakly, so entries vanish once their keys are
 * no longer strongly reachable elsewhere.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.helper.Interner;
import com.brinotia.scomponents.services.CacheServices.CacheFactory;

import java.util.Map;
import java.util.WeakHashMap;

public class WeakCacheFactory implements CacheFactory {
    @Override
    public <TKey, TValue> Map<TKey, TValue> newMap() {
        return new WeakHashMap<>();
    }

    @Override
    public <T> Interner<T> newInterner() {
        return new WeakInterner<>();
    }
}
