/*
 * Fluent builder collecting the fields of a ChartSeries, either one by one or copied from an
 * existing series, and passing them to the ChartSeries constructor in build.
 */
package com.brinotia.scomponents.services.model.drawing.chart.builder;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesName;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartSeries;

/**
 * Builds the data of a series.
 */
public class SeriesBuilder {
    /**
     * index and order start at 0 and the other fields at null until set or copied.
     */
    private long index;
    private long order;
    private SeriesName name;
    private DataSource categories;
    private NumDataSource values;
    private DataLabels dataLabels;

    /** Starts from the data of an existing series. */
    public SeriesBuilder copyFrom(ChartSeries series) {
        // Fields are copied as references, so the built series shares the name, data source and
        // label objects of the source series.
        index = series.index;
        order = series.order;
        name = series.name;
        categories = series.categories;
        values = series.values;
        dataLabels = series.dataLabels;
        return this;
    }

    public SeriesBuilder index(long index) {
        this.index = index;
        return this;
    }

    public SeriesBuilder order(long order) {
        this.order = order;
        return this;
    }

    public SeriesBuilder name(SeriesName name) {
        this.name = name;
        return this;
    }

    public SeriesBuilder categories(DataSource categories) {
        this.categories = categories;
        return this;
    }

    public SeriesBuilder values(NumDataSource values) {
        this.values = values;
        return this;
    }

    public SeriesBuilder dataLabels(DataLabels dataLabels) {
        this.dataLabels = dataLabels;
        return this;
    }

    public ChartSeries build() {
        // No field is checked here; anything left unset reaches the constructor as 0 or null.
        return new ChartSeries(index, order, name, categories, values, dataLabels);
    }
}
