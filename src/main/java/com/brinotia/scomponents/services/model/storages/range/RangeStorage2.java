package com.brinotia.scomponents.services.model.storages.range;

import com.brinotia.scomponents.helper.Undoable;
import com.brinotia.scomponents.services.model.Address;

import java.util.Iterator;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Spatial storage of values keyed by addresses, queried by intersection or inclusion.
 */
public interface RangeStorage2<T> extends Undoable {
    Stream<Map.Entry<Address, T>> streamEntries(Address target);

    /**
     * May return null, so callers must check the result.
     */
    @Nullable
    T getValue(Address target);

    /**
     * Visits values whose address meets the target, while forEachIncluded visits only values the
     * range includes.
     */
    void forEachIntersecting(Address target, Consumer<? super T> consumer);

    void forEachIncluded(Address range, Consumer<? super T> consumer);

    void forEachAll(Consumer<? super T> consumer);

    Stream<Map.Entry<Address, T>> entryStream();

    /**
     * Puts the value at the address, recording it for undo.
     *
     * @return the value replaced, or null
     */
    T replace(Address target, T value);

    /**
     * Makes the same split as the queries: removeIncluded takes included entries and
     * removeIntersecting takes any that meet the target.
     */
    void removeIncluded(Address target);

    T remove(Address target);

    boolean removeValue(Address target, T value);

    void removeIntersecting(Address target);

    boolean isEmpty();

    void clear();

    int size();

    Stream<T> streamValues(Address target);

    void forEachEntry(BiConsumer<Address, T> consumer);

    /**
     * Removes the value at the address without recording undo.
     */
    void discard(Address target, T value);

    void clearIntersecting(Address target);

    /**
     * Puts the value at the address without recording undo.
     */
    void insert(Address target, T value);

    Iterator<T> intersectingIterator(Address target);

    boolean contains(Address target);

    Stream<T> valueStream();
}
