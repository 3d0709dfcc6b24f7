/*
 * Remembers the first value added and stays uniform only while each later value equals it by
 * Objects.equals; isSet tells an empty tracker apart from one whose first value is null.
 */
package com.brinotia.scomponents.services.model.storages.range;

import java.util.Objects;

class UniformTracker<E> {
    private boolean uniform = true;
    private boolean isSet = false;
    private E first;

    public void add(E v) {
        if (isSet) {
            uniform = uniform && Objects.equals(v, first);
        } else {
            isSet = true;
            first = v;
        }
    }

    public boolean isUniform() {
        return uniform;
    }

    public E getFirst() {
        return first;
    }

    public boolean isSet() {
        return isSet;
    }
}
