/*
 * Immutable holder of one series' index, plotting order, name, category and value sources, and
 * data labels, all set once in the constructor.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesName;

import org.jetbrains.annotations.Nullable;

/**
 * The data of one series: index, plotting order, name, categories (x values) and values (y values).
 */
public final class ChartSeries {
    /**
     * Index and order are stored as given with no range check, and the two need not match.
     */
    public final long index;
    public final long order;
    @Nullable
    public final SeriesName name;
    @Nullable
    public final DataSource categories;
    @Nullable
    public final NumDataSource values;
    @Nullable
    public final DataLabels dataLabels;

    /**
     * Stores every argument as given: nulls are kept and no default source, name or labels are
     * filled in.
     */
    public ChartSeries(long index, long order, @Nullable SeriesName name, @Nullable DataSource categories,
                       @Nullable NumDataSource values, @Nullable DataLabels dataLabels) {
        this.index = index;
        this.order = order;
        this.name = name;
        this.categories = categories;
        this.values = values;
        this.dataLabels = dataLabels;
    }
}
