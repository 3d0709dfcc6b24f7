/*
 * Defines storage of values over rectangular Address ranges: writing with or without clearing
 * overlaps, querying by area or by single cell, copying, and shifting ranges when rows or columns
 * are inserted or removed.
 */
package com.brinotia.scomponents.services.model.storages.range;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public interface RangeStorage<V> {
    void forEachEntry(BiConsumer<Address, V> code);

    void update(Address address, UnaryOperator<V> modifier);

    void put(Address address, V value);

    void insertMerged(Address address, V value);

    void removeOverlaps(Address pt);

    void clear();

    void forEachAddress(Address address, Consumer<Address> code);

    Stream<Map.Entry<Address, V>> entries(Address address);

    void forEachEntryIn(Address address, BiConsumer<Address, V> code);

    @Deprecated // use #forEachAddress
    List<Address> addresses(Address address);

    /**
     * In RangeMap, get matches only an exactly equal stored range, while getAt finds the range
     * covering one cell.
     */
    V get(Address address);

    V getAt(PointAddress oneCellRange);

    void copyFrom(RangeStorage<V> source);

    void insertColumns(int left, int amount);

    void insertRows(int top, int amount);

    void removeRows(int top, int amount);

    void removeColumns(int left, int amount);

    boolean isEmpty();

    Stream<Map.Entry<Address, V>> entryStream();
}
