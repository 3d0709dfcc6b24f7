package com.brinotia.scomponents.helper;

/**
 * A pool of shared immutable objects: equal objects are replaced by one pooled instance.
 */
public interface ObjectPool<T> {
    /**
     * Keep the returned instance; it may be another object than the argument.
     */
    T intern(T value);
}
