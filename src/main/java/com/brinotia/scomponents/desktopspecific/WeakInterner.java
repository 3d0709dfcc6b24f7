/*
 * Returns a canonical instance per equal value: an equal one already stored and still reachable is
 * returned, otherwise the argument is stored and returned. intern is synchronized; iterating
 * yields the values still held.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.helper.Interner;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class WeakInterner<T>
    implements Interner<T>, Iterable<T>
{
    /**
     * The values are WeakReferences because a strong value pointing at its own key would keep that
     * key from ever being collected.
     */
    private final WeakHashMap<T, WeakReference<T>> references = new WeakHashMap<>();

    @Override
    public synchronized T intern(T value) {
        final WeakReference<T> ref = this.references.get(value);

        final T result;

        if ((ref != null) && (ref.get() != null)) {
            result = ref.get();
        } else {
            final WeakReference<T> newRef = new WeakReference<>(value);

            this.references.put(value, newRef);

            result = value;
        }

        return result;
    }

    @Override
    public Iterator<T> iterator() {
        return this.references.keySet().iterator();
    }
}
