package com.brinotia.scomponents.services.model.drawing.chart.model;

import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartCommonModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One chart group of a chart space (a c:barChart, c:lineChart...): common settings, the options of
 * its chart type and its series. Immutable: the copy methods give changed copies.
 * <p>
 * A subclass implements one of the two {@code copyWith} and one of {@link #getSeriesType()} / {@link #getType()}.
 *
 * @param <D> chart group options of the chart type
 * @param <S> series options of the chart type
 */
public abstract class ChartModel<D extends ChartModelBase, S extends ChartSeriesModel> {
    public final ChartSettings common;
    public final D data;
    /** The same object as {@link #data}. */
    public final D settings;
    public final List<SeriesEntry<S>> entries;
    /** The same list as {@link #entries}. */
    public final List<SeriesEntry<S>> series;

    protected ChartModel(ChartSettings common, List<SeriesEntry<S>> entries, D data) {
        // A null common becomes empty settings, so common is never null.
        this.common = common != null ? common : new ChartSettings(null, null);
        // Data is required; a null data throws NullPointerException naming "data".
        this.data = Objects.requireNonNull(data, "data");
        this.settings = data;
        // Entries are copied and frozen; null gives an empty list.
        this.entries = entries != null ? Collections.unmodifiableList(new ArrayList<>(entries)) : Collections.emptyList();
        this.series = this.entries;
    }

    public ChartSettings getCommon() {
        return common;
    }

    public ChartModel<D, S> copyWith(ChartSettings common, List<SeriesEntry<S>> series, D data) {
        // A plain ChartSettings is wrapped in a ChartCommonModel before delegating.
        return copyWith(common instanceof ChartCommonModel ? (ChartCommonModel) common : new ChartCommonModel(common),
                series, data);
    }

    public ChartModel<D, S> copyWith(ChartCommonModel common, List<SeriesEntry<S>> series, D data) {
        return copyWith((ChartSettings) common, series, data);
    }

    /** The series type (chart family, direction and grouping) of this chart group. */
    public ChartSeriesType getSeriesType() {
        return getType();
    }

    public ChartSeriesType getType() {
        return getSeriesType();
    }

    /** A copy with other series. */
    @SuppressWarnings("unchecked")
    public ChartModel<D, S> withSeries(List<? extends SeriesEntry<?>> series) {
        // The series list is copied first, so later changes to the argument don't reach the copy.
        // The cast is unchecked: entries of another series type pass here and fail only where
        // their options are used.
        return copyWith(common, (List<SeriesEntry<S>>) (List<?>) new ArrayList<>(series), data);
    }

    /** A copy with other series. */
    public ChartModel<D, S> setSeries(List<? extends SeriesEntry<?>> series) {
        return withSeries(series);
    }
}
