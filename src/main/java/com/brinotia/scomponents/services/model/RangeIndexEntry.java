/*
 * Pairs an inclusive index range with a value as an immutable Map.Entry. Changes give new entries
 * through withFromTo and withValue, each of which keeps the other half. The nested IndexRange
 * rejects an end before its start, so every entry covers at least one index.
 */
package com.brinotia.scomponents.services.model;

import java.util.Map;
import java.util.Objects;

/**
 * Value stored for an inclusive range of indexes (rows or columns).
 */
public final class RangeIndexEntry<V> implements Map.Entry<RangeIndexEntry.IndexRange, V> {
    private final IndexRange key;
    private final V value;

    public RangeIndexEntry(int start, int end, V value) {
        this.key = new IndexRange(start, end);
        this.value = value;
    }

    @Override
    public IndexRange getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(V value) {
        throw new UnsupportedOperationException("Range index entries are immutable");
    }

    /**
     * Copies the value onto a new range; the IndexRange constructor throws when end is below
     * start.
     */
    public RangeIndexEntry<V> withFromTo(int start, int end) {
        return new RangeIndexEntry<>(start, end, value);
    }

    public RangeIndexEntry<V> withValue(V newValue) {
        return new RangeIndexEntry<>(key.start, key.end, newValue);
    }

    public boolean contains(int index) {
        return key.contains(index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another RangeIndexEntry with an equal range and an equal value is equal; a null
        // value matches only null.
        if (!(o instanceof RangeIndexEntry)) return false;
        RangeIndexEntry<?> that = (RangeIndexEntry<?>) o;
        return key.equals(that.key) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }

    /**
     * Inclusive range of indexes.
     */
    public static final class IndexRange {
        private final int start;
        private final int end;

        public IndexRange(int start, int end) {
            // A single index has start equal to end; a pair such as (5, 4) throws.
            if (end < start) {
                throw new IllegalArgumentException("Range end " + end + " is before its start " + start);
            }
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /**
         * Same as getStart and getEnd: the constructor keeps start no greater than end, so start
         * is also the minimum.
         */
        public int getMin() {
            return start;
        }

        public int getMax() {
            return end;
        }

        /**
         * Counts both ends, so [3..5] has length 3 and [7..7] has length 1.
         */
        public int length() {
            return end - start + 1;
        }

        public boolean contains(int index) {
            return start <= index && index <= end;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof IndexRange)) return false;
            IndexRange that = (IndexRange) o;
            return start == that.start && end == that.end;
        }

        @Override
        public int hashCode() {
            // For example, [2..4] hashes to 31 * 2 + 4 = 66.
            return 31 * start + end;
        }

        @Override
        public String toString() {
            return "[" + start + ".." + end + "]";
        }
    }
}
