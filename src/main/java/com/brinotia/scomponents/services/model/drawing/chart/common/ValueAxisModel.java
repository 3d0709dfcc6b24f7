package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * The value axis of a chart (c:valAx): the number format of its tick labels.
 */
public final class ValueAxisModel {
    private final NumberFormat numberFormat;

    public ValueAxisModel(NumberFormat numberFormat) {
        // Stored as given; the format may be null.
        this.numberFormat = numberFormat;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }
}
