package com.brinotia.scomponents.services.model.drawing.chart.model;

import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;

import java.util.Objects;

/**
 * A series of a chart model: its data and the options of its chart type.
 *
 * @param <S> series options of the chart type
 */
public final class SeriesEntry<S extends ChartSeriesModel> {
    /**
     * Both fields are never null: the constructor throws a NullPointerException naming the missing
     * argument.
     */
    public final ChartSeries series;
    public final S data;

    public SeriesEntry(ChartSeries series, S data) {
        this.series = Objects.requireNonNull(series, "series");
        this.data = Objects.requireNonNull(data, "data");
    }

    public ChartSeries getSeries() {
        return series;
    }

    public S getData() {
        return data;
    }

    /**
     * Returns a new entry with the same options and the given series, leaving this one unchanged.
     * A null series throws, as in the constructor.
     */
    public SeriesEntry<S> withSeries(ChartSeries series) {
        return new SeriesEntry<>(series, data);
    }
}
