/*
 * Keeps one item for each line index up to maxIndex, as ranges set over a default item, and
 * getEntry falls back to the default where no range is stored. The view-index methods skip lines
 * whose item is not visible. findNext and findPrevious jump from range to range rather than line
 * by line, toViewIndex counts visible lines up to an index, and toModelIndex maps back. sumSizes
 * adds item sizes over visible lines for subclasses. The default can be replaced, which changes
 * every line without a stored range.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.model.storages.LineStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The rows or the columns of a sheet: the items set for ranges of indexes over a default item.
 */
public class VectorStorage<T extends IndexedItem> extends LineStorage<T> implements IndexConverter {
    /**
     * Not final: setDefault replaces it, and normalize compares stored ranges against the current
     * default.
     */
    private T defaultValue;

    public VectorStorage(T defaultValue, int maxIndex) {
        super(maxIndex);
        this.defaultValue = Objects.requireNonNull(defaultValue);
    }

    public T getDefault() {
        return defaultValue;
    }

    public void setDefault(T defaultValue) {
        this.defaultValue = Objects.requireNonNull(defaultValue);
    }

    @Override
    public T getEntry(int index) {
        T value = valueAt(index);
        return value == null ? defaultValue : value;
    }

    public void set(int index, T value) {
        fill(index, index, value);
    }

    public void set(int from, int to, T value) {
        fill(from, to, value);
    }

    public Stream<RangeIndexEntry<T>> queryRange(int from, int to) {
        return entriesIn(from, to);
    }

    public Stream<RangeIndexEntry<T>> rangeEntries(int from, int to) {
        return entriesIn(from, to);
    }

    /** Joins neighbouring ranges holding equal items and drops the ranges holding the default item. */
    public void normalize() {
        List<RangeIndexEntry<T>> merged = new ArrayList<>();
        // Collects the entries into a list first, because the storage is cleared and refilled
        // below.
        for (RangeIndexEntry<T> entry : entries().collect(Collectors.toList())) {
            if (entry.getValue().equals(defaultValue)) {
                continue;
            }
            RangeIndexEntry<T> last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            // Merges only adjacent equal ranges: [1..3]=A then [4..6]=A become [1..6]=A, while
            // [1..3]=A and [5..6]=A stay apart.
            if (last != null && last.getKey().getEnd() + 1 == entry.getKey().getStart()
                    && last.getValue().equals(entry.getValue())) {
                merged.set(merged.size() - 1, last.withFromTo(last.getKey().getStart(), entry.getKey().getEnd()));
            } else {
                merged.add(entry);
            }
        }
        // Ranges equal to the default were skipped above, so after refilling those lines have no
        // range and getEntry returns the default for them.
        clear();
        merged.forEach(e -> fill(e.getKey().getStart(), e.getKey().getEnd(), e.getValue()));
    }

    /** Sums the sizes of the visible items of the indexes {@code from .. toExclusive - 1}. */
    protected double sumSizes(int from, int toExclusive, ToDoubleFunction<T> size) {
        int first = Math.max(1, from);
        int last = Math.min(getMaxIndex(), toExclusive - 1);
        if (first > last) {
            return 0;
        }
        double sum = 0;
        // Segments with a null value are gaps, and the default item stands in for them.
        for (RangeIndexEntry<T> segment : storage.fillRangeEntries(first, last, () -> null)) {
            T item = segment.getValue() == null ? defaultValue : segment.getValue();
            if (item.isVisible()) {
                // Counts only the part of the segment inside the window: a segment [2..10] with
                // first 5 and last 7 gives 3 lines.
                int count = Math.min(last, segment.getKey().getEnd()) - Math.max(first, segment.getKey().getStart()) + 1;
                sum += count * size.applyAsDouble(item);
            }
        }
        return sum;
    }

    @Override
    public Optional<Integer> findNext(int index) {
        int i = Math.max(1, index);
        while (i <= getMaxIndex()) {
            RangeIndexEntry<T> entry = storage.floorEntry(i);
            if (entry != null) {
                // A stored range whose item is not visible is skipped as a whole by jumping to its
                // end plus one.
                if (entry.getValue().isVisible()) {
                    return Optional.of(i);
                }
                i = entry.getKey().getEnd() + 1;
            } else if (defaultValue.isVisible()) {
                return Optional.of(i);
            } else {
                RangeIndexEntry<T> next = storage.higherEntry(i);
                if (next == null) {
                    return Optional.empty();
                }
                i = next.getKey().getStart();
            }
        }
        return Optional.empty();
    }

    @Override
    public Optional<Integer> findPrevious(int index) {
        // Works like findNext going down: hidden ranges are skipped to their start minus one, and
        // gaps jump to the end of the previous stored range.
        int i = Math.min(getMaxIndex(), index);
        while (i >= 1) {
            RangeIndexEntry<T> entry = storage.floorEntry(i);
            if (entry != null) {
                if (entry.getValue().isVisible()) {
                    return Optional.of(i);
                }
                i = entry.getKey().getStart() - 1;
            } else if (defaultValue.isVisible()) {
                return Optional.of(i);
            } else {
                RangeIndexEntry<T> previous = storage.lowerEntry(i);
                if (previous == null) {
                    return Optional.empty();
                }
                i = previous.getKey().getEnd();
            }
        }
        return Optional.empty();
    }

    @Override
    public int toViewIndex(int modelIndex) {
        int last = Math.min(modelIndex, getMaxIndex());
        // Indexes below 1 have no visible lines up to them, so they map to 0.
        if (last < 1) {
            return 0;
        }
        int count = 0;
        for (RangeIndexEntry<T> segment : storage.fillRangeEntries(1, last, () -> null)) {
            T item = segment.getValue() == null ? defaultValue : segment.getValue();
            if (item.isVisible()) {
                count += Math.min(last, segment.getKey().getEnd()) - Math.max(1, segment.getKey().getStart()) + 1;
            }
        }
        return count;
    }

    @Override
    public int toModelIndex(int viewIndex) {
        int count = 0;
        // Returned when viewIndex is past every visible line: the end of the last visible segment,
        // or findNext(1) (1 if none) when no segment is visible.
        int lastVisible = findNext(1).orElse(1);
        for (RangeIndexEntry<T> segment : storage.fillRangeEntries(1, getMaxIndex(), () -> null)) {
            T item = segment.getValue() == null ? defaultValue : segment.getValue();
            if (!item.isVisible()) {
                continue;
            }
            int start = Math.max(1, segment.getKey().getStart());
            int end = Math.min(getMaxIndex(), segment.getKey().getEnd());
            int length = end - start + 1;
            if (viewIndex <= count + length) {
                return start + Math.max(0, viewIndex - count - 1);
            }
            count += length;
            lastVisible = end;
        }
        return lastVisible;
    }
}
