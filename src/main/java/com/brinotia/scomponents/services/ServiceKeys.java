package com.brinotia.scomponents.services;

import com.brinotia.scomponents.helper.ObjectPool;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.function.Supplier;

/**
 * Keys of services that are plain suppliers.
 */
public final class ServiceKeys {
    /**
     * Holds only nested service types and is never instantiated.
     */
    private ServiceKeys() {
    }

    /** Supplies the pool that shares equal cell values. */
    public interface ValuePool extends Supplier<ObjectPool<Value<Object>>> {
    }
}
