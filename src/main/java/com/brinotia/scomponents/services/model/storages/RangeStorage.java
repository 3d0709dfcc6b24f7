/*
 * Declares a storage of values by integer keys, read by key, by a neighbouring entry or by key
 * range, and written one key or one range at a time. Several default methods only forward to
 * another method under a second name, so an implementation supplies just the abstract ones.
 */
package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.RangeIndexEntry;

import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Storage of values by integer keys where equal neighbouring values share one range entry.
 */
public interface RangeStorage<TItem> {
    @Nullable
    Integer lastKey();

    @Nullable
    Integer firstKey();

    boolean isEmpty();

    boolean containsKey(int key);

    /**
     * Null is allowed as a value; LineStorage.fill passes a null through putRange to clear
     * indexes.
     */
    void put(int key, @Nullable TItem value);

    void putRange(int fromKey, int toKey, @Nullable TItem value);

    /**
     * Same as putRange, under the name of the single-key put.
     */
    default void put(int fromKey, int toKey, @Nullable TItem value) {
        putRange(fromKey, toKey, value);
    }

    void removeRange(int fromKey, int toKey);

    @Nullable
    TItem get(int key);

    /**
     * floorEntry, higherEntry and lowerEntry may return null, as their Nullable marks show, so
     * callers must check before reading the key or value.
     */
    @Nullable
    RangeIndexEntry<TItem> floorEntry(int key);

    @Nullable
    RangeIndexEntry<TItem> higherEntry(int key);

    @Nullable
    RangeIndexEntry<TItem> lowerEntry(int key);

    void remove(int key);

    /**
     * Moves the entries from the key on by delta, clipping them to [minValue, maxValue].
     */
    void shiftRange(int fromKey, int delta, int minValue, int maxValue);

    void updateRange(int fromKey, int toKey, UnaryOperator<TItem> entryValueOperator);

    /**
     * Updates the values in the range; the gaps are first filled by the filler.
     */
    void updateRangeOrFill(int fromKey, int toKey, UnaryOperator<TItem> entryValueOperator, Supplier<TItem> entryValueFiller);

    /**
     * Forwards to updateRangeOrFill, the method LineStorage.update reaches through
     * TreeRangeStorage.
     */
    default void update(int fromKey, int toKey, UnaryOperator<TItem> entryValueOperator, Supplier<TItem> entryValueFiller) {
        updateRangeOrFill(fromKey, toKey, entryValueOperator, entryValueFiller);
    }

    void forEachEntry(Consumer<RangeIndexEntry<TItem>> action);

    void forEach2(BiConsumer<Integer, TItem> action);

    Stream<RangeIndexEntry<TItem>> entriesInRange(int fromKey, int toKey);

    Stream<TItem> valuesInRange(int fromKey, int toKey);

    Collection<RangeIndexEntry<TItem>> fillRangeEntries(int fromKey, int toKey, Supplier<TItem> entryValueFiller);

    Collection<TItem> fillRange(int fromKey, int toKey, Supplier<TItem> entryValueFiller);

    Stream<TItem> valuesStream();

    Stream<RangeIndexEntry<TItem>> entriesStream();

    int size();

    void copyTo(RangeStorage<TItem> target);
}
