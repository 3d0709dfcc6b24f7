package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * Name of a series (c:tx): a reference to a cell with its cached text, or a literal value.
 */
public final class SeriesName {
    private final DataReference strRef;
    private final String value;

    public SeriesName(DataReference strRef, String value) {
        this.strRef = strRef;
        this.value = value;
    }

    public DataReference getStrRef() {
        return strRef;
    }

    /**
     * Returns the same reference as getStrRef.
     */
    public DataReference getReference() {
        return strRef;
    }

    public String getValue() {
        return value;
    }

    /** The cached text of the reference, or the literal value. */
    public String getText() {
        // Uses the first cached point that has a value; the literal value covers a missing cache
        // or one whose points are all blank.
        if (strRef != null && strRef.getCache() != null) {
            return strRef.getCache().getPoints().stream()
                    .filter(p -> p != null && p.getValue() != null)
                    .map(p -> p.getValue().toString())
                    .findFirst()
                    .orElse(value);
        }
        return value;
    }
}
