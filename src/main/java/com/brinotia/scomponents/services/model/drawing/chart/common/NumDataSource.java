package com.brinotia.scomponents.services.model.drawing.chart.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Numeric data of a series (c:val, c:yVal, c:bubbleSize): a reference with cache, or literal values.
 */
public class NumDataSource {
    private final DataReference reference;
    private final DataCache cache;

    public NumDataSource() {
        this(null, null);
    }

    public NumDataSource(DataReference reference) {
        this(reference, null);
    }

    public NumDataSource(DataCache cache) {
        this(null, cache);
    }

    private NumDataSource(DataReference reference, DataCache cache) {
        this.reference = reference;
        this.cache = cache;
    }

    public DataReference getReference() {
        return reference;
    }

    public DataCache getCache() {
        // An own cache wins over the reference's cache; with neither, the result is null.
        if (cache != null)
            return cache;
        return reference != null ? reference.getCache() : null;
    }

    /** The cached points as stored; blank points are null. */
    public List<DataCache.Point<?>> getPoints() {
        DataCache data = getCache();
        if (data == null)
            return Collections.emptyList();
        List<DataCache.Point<?>> result = new ArrayList<>(data.size());
        data.getPoints().stream().filter(p -> p != null).forEach(result::add);
        return result;
    }

    /**
     * The values as numbers, one per point; a blank point counts as 0. A point without its own
     * format code takes the format code of the cache.
     */
    public List<DataCache.Point<Double>> getValues() {
        DataCache data = getCache();
        // Without any cache the result is an empty list; each call returns a new list.
        if (data == null)
            return new ArrayList<>();
        List<DataCache.Point<Double>> result = new ArrayList<>(data.size());
        for (DataCache.Point<?> point : data.getPoints()) {
            // A blank point, or one whose value is null, counts as 0 and gets the cache's format
            // code.
            Double value = 0.;
            String format = data.getFormatCode();
            if (point != null) {
                Object v = point.getValue();
                if (v instanceof Number) {
                    value = ((Number) v).doubleValue();
                } else if (v != null) {
                    try {
                        // Text is trimmed and parsed: " 2.5 " gives 2.5, while "n/a" fails and
                        // counts as 0.
                        value = Double.valueOf(v.toString().trim());
                    } catch (NumberFormatException ignored) {
                        value = 0.;
                    }
                }
                // A point's own format code wins over the cache's.
                if (point.getFormatCode() != null)
                    format = point.getFormatCode();
            }
            result.add(new DataCache.Point<>(value, format));
        }
        return result;
    }
}
