/*
 * Joins series data with the series options of its chart type into a SeriesEntry, refusing to
 * build until both are set.
 */
package com.brinotia.scomponents.services.model.drawing.chart.builder;

import com.brinotia.scomponents.services.model.drawing.chart.model.ChartSeries;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;

/**
 * Builds a series entry from the series data and the series options of its chart type.
 */
public class SeriesEntryBuilder<S extends ChartSeriesModel> {
    private S settings;
    private ChartSeries series;

    @SuppressWarnings("unchecked")
    public SeriesEntryBuilder<S> settings(ChartSeriesModel settings) {
        // The cast is unchecked because S is erased, so options of the wrong class are accepted
        // here and surface as a ClassCastException only where S is used.
        this.settings = (S) settings;
        return this;
    }

    public SeriesEntryBuilder<S> series(ChartSeries series) {
        this.series = series;
        return this;
    }

    public SeriesEntry<S> build() {
        if (settings == null || series == null)
            throw new IllegalStateException("Series entry needs settings and series");
        return new SeriesEntry<>(series, settings);
    }
}
