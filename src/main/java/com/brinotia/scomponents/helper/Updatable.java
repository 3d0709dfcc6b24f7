package com.brinotia.scomponents.helper;

/**
 * An object that follows data it depends on (a theme colour following the colour scheme, and the like).
 */
public interface Updatable<T> {
    /**
     * Brings this object in line with the given data.
     */
    void update(T data);
}
