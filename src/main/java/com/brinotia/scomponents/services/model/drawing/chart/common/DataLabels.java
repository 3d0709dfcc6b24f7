/*
 * Immutable set of data label options whose Boolean flags are tri-state, true, false or null for
 * not given, while deleted is always true or false.
 */
package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * Data labels of a chart or a series (c:dLbls); null flags mean "not specified".
 */
public final class DataLabels {
    private final Boolean showValue;
    private final Boolean showCategoryName;
    private final Boolean showSeriesName;
    private final Boolean showPercent;
    private final Boolean showLegendKey;
    private final NumberFormat numberFormat;
    /**
     * Primitive, unlike the show flags, so a caller must pass true or false and there is no unset
     * state.
     */
    private final boolean deleted;

    /**
     * Arguments are stored as given, with no check and no defaults applied, so nulls pass straight
     * through to the getters.
     */
    public DataLabels(Boolean showValue, Boolean showCategoryName, Boolean showSeriesName, Boolean showPercent,
                      Boolean showLegendKey, NumberFormat numberFormat, boolean deleted) {
        this.showValue = showValue;
        this.showCategoryName = showCategoryName;
        this.showSeriesName = showSeriesName;
        this.showPercent = showPercent;
        this.showLegendKey = showLegendKey;
        this.numberFormat = numberFormat;
        this.deleted = deleted;
    }

    public Boolean getShowValue() {
        return showValue;
    }

    public Boolean getShowCategoryName() {
        return showCategoryName;
    }

    public Boolean getShowSeriesName() {
        return showSeriesName;
    }

    public Boolean getShowPercent() {
        return showPercent;
    }

    public Boolean getShowLegendKey() {
        return showLegendKey;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
