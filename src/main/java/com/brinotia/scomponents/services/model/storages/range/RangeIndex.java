/*
 * Declares an index from addresses to values that can add entries, remove them by address or by
 * exact address-value pair, and clear itself. It can stream or visit all entries, the entries or
 * values within an area, or the values at a single point.
 */
package com.brinotia.scomponents.services.model.storages.range;

import com.brinotia.scomponents.helper.Undoable;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * Index of values by addresses with intersection queries; undoable.
 */
public interface RangeIndex<V> extends Undoable {
    void add(Address address, V value);

    void remove(Address address);

    void removeEntry(Address address, V value);

    void clear();

    boolean isEmpty();

    Stream<Map.Entry<Address, V>> entries();

    Stream<Map.Entry<Address, V>> entriesIn(Address area);

    Stream<V> valuesIn(Address area);

    Stream<V> valuesAt(PointAddress point);

    void forEach(BiConsumer<Address, V> code);
}
