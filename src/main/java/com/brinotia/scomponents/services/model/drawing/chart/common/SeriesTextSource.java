/*
 * Reads display text from the cache of a cell reference and yields null when there is no
 * reference, no cache or no cached text.
 */
package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * Text taken from a cell reference (c:tx of titles and trendline labels).
 */
public final class SeriesTextSource {
    private final DataReference reference;

    public SeriesTextSource(DataReference reference) {
        this.reference = reference;
    }

    public DataReference getReference() {
        return reference;
    }

    public String getText() {
        if (reference == null || reference.getCache() == null)
            return null;
        // Takes the first cached point whose value is not null, as text, skipping blank points;
        // for example points [null, "Sales"] give "Sales".
        return reference.getCache().getPoints().stream()
                .filter(p -> p != null && p.getValue() != null)
                .map(p -> p.getValue().toString())
                .findFirst()
                .orElse(null);
    }
}
