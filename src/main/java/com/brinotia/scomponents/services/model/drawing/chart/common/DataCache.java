/*
 * Immutable list of cached points plus a format code for the whole source, where each point may
 * also carry its own format code.
 */
package com.brinotia.scomponents.services.model.drawing.chart.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Values of a chart data source as cached in the file; a missing point (blank cell) is null.
 */
public final class DataCache {
    private final List<Point<?>> points;
    private final String formatCode;

    public DataCache(List<? extends Point<?>> points, String formatCode) {
        // The copy keeps later changes to the caller's list out; a null list throws
        // NullPointerException, and null elements are kept as missing points.
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        this.formatCode = formatCode;
    }

    public List<Point<?>> getPoints() {
        return points;
    }

    public String getFormatCode() {
        return formatCode;
    }

    public int size() {
        return points.size();
    }

    public static final class Point<T> {
        private final T value;
        private final String formatCode;

        public Point(T value) {
            this(value, null);
        }

        public Point(T value, String formatCode) {
            this.value = value;
            this.formatCode = formatCode;
        }

        public T getValue() {
            return value;
        }

        public String getFormatCode() {
            return formatCode;
        }

        @Override
        public boolean equals(Object o) {
            // Points with different type arguments can compare equal, since erasure leaves only
            // the value check; a Double 1.0 and an Integer 1 still differ because their own equals
            // differ.
            if (!(o instanceof Point))
                return false;
            Point<?> that = (Point<?>) o;
            return Objects.equals(value, that.value) && Objects.equals(formatCode, that.formatCode);
        }

        @Override
        public int hashCode() {
            return Objects.hash(value, formatCode);
        }

        @Override
        public String toString() {
            // A null value prints as "null".
            return String.valueOf(value);
        }
    }
}
