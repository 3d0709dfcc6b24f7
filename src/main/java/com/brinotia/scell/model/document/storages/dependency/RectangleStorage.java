package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scomponents.services.model.Address;

import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Values stored under rectangles of cells, found by how their rectangles meet a query rectangle.
 */
public interface RectangleStorage<T> {
    Stream<Map.Entry<Address, T>> intersectingEntries(Address rect);

    /** Up to maxCount values nearest to the rectangle, nearest first. */
    Stream<T> nearest(Address rect, int maxCount);

    Stream<T> intersectingValues(Address rect);

    Stream<T> containedValues(Address rect);

    Stream<T> equalValues(Address rect);

    void add(Address rect, T value);

    void forEachIntersecting(Address rect, Consumer<? super T> consumer);

    void forEachContained(Address rect, Consumer<? super T> consumer);

    void forEachEqual(Address rect, Consumer<? super T> consumer);

    void forEachValue(Consumer<? super T> consumer);

    /** Replaces the values stored under exactly this rectangle. */
    void set(Address rect, T value);

    void removeContained(Address rect);

    void removeEqual(Address rect);

    /**
     * Can drop rectangles that reach well outside the query rectangle, since meeting it is enough.
     */
    void removeIntersecting(Address rect);

    Stream<Map.Entry<Address, T>> entries();

    Stream<T> values();

    Stream<Address> keys();

    boolean isEmpty();

    void clear();

    int size();
}
