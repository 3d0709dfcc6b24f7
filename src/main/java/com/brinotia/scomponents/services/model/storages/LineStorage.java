package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.RangeIndexEntry;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Values of whole rows or whole columns, stored as ranges of indexes sharing one value.
 */
public class LineStorage<T> {
    /**
     * Neighbouring indexes with equal values share one range entry.
     */
    protected final TreeRangeStorage<T> storage = new TreeRangeStorage<>();
    private final int maxIndex;

    public LineStorage(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    /** The value set for the index, or null. */
    @Nullable
    public T valueAt(int index) {
        return storage.get(index);
    }

    /** Sets the value of the indexes; null removes them. */
    public void fill(int from, int to, @Nullable T value) {
        storage.putRange(from, to, value);
    }

    public void setStyle(int index, @Nullable T value) {
        fill(index, index, value);
    }

    public void setStyle(int from, int to, @Nullable T value) {
        fill(from, to, value);
    }

    public void remove(int from, int to) {
        storage.removeRange(from, to);
    }

    /** Applies the operator to the values of the indexes; the indexes without a value start from the filler's. */
    public void update(int from, int to, UnaryOperator<T> operator, Supplier<T> filler) {
        storage.updateRangeOrFill(from, to, operator, filler);
    }

    public Stream<RangeIndexEntry<T>> entriesIn(int from, int to) {
        return storage.entriesInRange(from, to);
    }

    public Stream<RangeIndexEntry<T>> entries() {
        return storage.entriesStream();
    }

    public void forEachEntry(Consumer<RangeIndexEntry<T>> action) {
        storage.forEachEntry(action);
    }

    /** Calls the action for each index having a value. */
    public void forEachRow(BiConsumer<Integer, T> action) {
        storage.forEach2(action);
    }

    public void forEachStyle(BiConsumer<Integer, T> action) {
        storage.forEach2(action);
    }

    public boolean isEmpty() {
        return storage.isEmpty();
    }

    public void clear() {
        // Clears the whole index range, 1 through maxIndex.
        storage.removeRange(1, maxIndex);
    }

    /**
     * Moves the values from the index on by the shift: a positive shift inserts empty indexes at
     * {@code from}, a negative one deletes the indexes {@code from .. from - shift - 1}. The moved values
     * are clipped to {@code [min, max]}.
     */
    public void shiftIndices(int from, int shift, int min, int max) {
        if (shift == 0) {
            return;
        }
        // Collected into a list first, because the storage is changed below while the entries are
        // still needed.
        List<RangeIndexEntry<T>> moved = storage.entriesInRange(from, Integer.MAX_VALUE).collect(Collectors.toList());
        if (moved.isEmpty()) {
            return;
        }
        // The last entry ends furthest, so this removal covers everything from from on.
        int lastEnd = moved.get(moved.size() - 1).getKey().getEnd();
        storage.removeRange(from, lastEnd);
        // With from 5 and shift -2, indexes 5 and 6 are deleted, so only values from 7 on move; an
        // entry 4..10 keeps 4 where it is and becomes 4 and 5..8. With shift 3 it becomes 4 and
        // 8..13, leaving 5..7 empty.
        int keptFrom = shift < 0 ? from - shift : from;
        for (RangeIndexEntry<T> entry : moved) {
            int start = Math.max(entry.getKey().getStart(), keptFrom);
            int end = entry.getKey().getEnd();
            // The entry lies wholly in the deleted indexes.
            if (start > end) {
                continue;
            }
            // Values shifted past min or max are cut off; an entry moved wholly outside is
            // dropped.
            start = Math.max(min, start + shift);
            end = Math.min(max, end + shift);
            if (start <= end) {
                storage.putRange(start, end, entry.getValue());
            }
        }
    }
}
