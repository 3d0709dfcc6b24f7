/*
 * Mutable one-value box that starts at null when built with no argument.
 */
package com.brinotia.scomponents.helper;

public class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public ValueHolder() {
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
