/*
 * Holds category data in one of three forms, each set by its own public constructor, and turns it
 * into one label or number per point. getCache prefers literal values over the reference's cache;
 * getStrValues prefers the multi-level reference over both, while getNumValues reads only
 * getCache. Missing, empty or unusable entries become the point's 1-based number.
 */
package com.brinotia.scomponents.services.model.drawing.chart.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Category (axis) data of a series: a reference with cache, literal values, or a multi-level reference.
 */
public class DataSource {
    private final DataReference reference;
    private final DataCache cache;
    private final MultiLevelReference multiLevelReference;

    /**
     * All three sources null: both value methods then return the numbers 1 to length.
     */
    public DataSource() {
        this(null, null, null);
    }

    public DataSource(DataReference reference) {
        this(reference, null, null);
    }

    public DataSource(DataCache cache) {
        this(null, cache, null);
    }

    public DataSource(MultiLevelReference multiLevelReference) {
        this(null, null, multiLevelReference);
    }

    private DataSource(DataReference reference, DataCache cache, MultiLevelReference multiLevelReference) {
        this.reference = reference;
        this.cache = cache;
        this.multiLevelReference = multiLevelReference;
    }

    public DataReference getReference() {
        return reference;
    }

    /** Literal values, or the cache of the reference. */
    public DataCache getCache() {
        if (cache != null)
            return cache;
        return reference != null ? reference.getCache() : null;
    }

    public MultiLevelReference getMultiLevelReference() {
        return multiLevelReference;
    }

    /**
     * The category labels for {@code length} points; missing labels are the 1-based point numbers, as Excel shows them.
     */
    public List<String> getStrValues(int length) {
        // A negative length throws IllegalArgumentException from the ArrayList constructor; zero
        // gives an empty list.
        List<String> result = new ArrayList<>(length);
        DataCache data = getCache();
        MultiLevelData multi = multiLevelReference != null ? multiLevelReference.getCache() : null;
        for (int i = 0; i < length; i++) {
            String label = null;
            if (multi != null) {
                label = multi.getLabel(i);
            } else if (data != null && i < data.size() && data.getPoints().get(i) != null) {
                DataCache.Point<?> point = data.getPoints().get(i);
                label = point.getValue() != null ? formatLabel(point.getValue()) : null;
            }
            // For example, cached points "A", null and 3.0 with length 4 give "A", "2", "3", "4":
            // the null point and the index past the cache fall back to numbers.
            result.add(label != null && !label.isEmpty() ? label : String.valueOf(i + 1));
        }
        return result;
    }

    /**
     * The categories as numbers for {@code length} points; labels that are not numbers are the 1-based point numbers.
     */
    public List<Double> getNumValues(int length) {
        List<Double> result = new ArrayList<>(length);
        DataCache data = getCache();
        for (int i = 0; i < length; i++) {
            Double value = null;
            if (data != null && i < data.size() && data.getPoints().get(i) != null) {
                Object v = data.getPoints().get(i).getValue();
                if (v instanceof Number) {
                    value = ((Number) v).doubleValue();
                } else if (v != null) {
                    try {
                        // Text is trimmed and parsed, so " 7 " gives 7.0, while "x" fails and
                        // falls back to the point number.
                        value = Double.valueOf(v.toString().trim());
                    } catch (NumberFormatException ignored) {
                        // not a number
                    }
                }
            }
            result.add(value != null ? value : (double) (i + 1));
        }
        return result;
    }

    private static String formatLabel(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            // Whole finite doubles drop the decimal part, so 3.0 prints "3" while 2.5 stays "2.5";
            // NaN fails the comparison and prints "NaN".
            if (d == Math.rint(d) && !Double.isInfinite(d))
                return String.valueOf((long) d);
        }
        return value.toString();
    }
}
