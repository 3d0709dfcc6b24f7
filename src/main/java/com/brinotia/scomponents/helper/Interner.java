package com.brinotia.scomponents.helper;

/**
 * Keeps one canonical instance of equal values.
 */
public interface Interner<T> {
    /** The canonical instance equal to the value; the value itself when it is the first of its kind. */
    T intern(T value);
}
