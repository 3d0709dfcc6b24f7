/*
 * Builds a JavaFX pie chart and a title string from a pie chart model, using only its first
 * series. create casts the model to PieChartModel and turns the points of the first series visited
 * by ChartSeriesFactory.iterateSeries into slices. createTitle reads model.series directly and
 * returns that series' name, either as a literal value or as the first cached value of its string
 * reference.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataCache;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesName;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.PieChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;

import javafx.scene.chart.Chart;
import javafx.scene.chart.PieChart;

public class PieChartViewFactory implements IChartViewFactory<PieChartModel.PieData, PieChartModel.PieCommon> {

    private static final double START_ANGLE = 90d;

    @Override
    public Chart create(ChartSpace viewModel, ChartModel<PieChartModel.PieData, PieChartModel.PieCommon> model) {
        PieChart pieChart = new PieChart();

        PieChartModel pieModel = (PieChartModel) model;

        // A one-element array acts as a mutable flag, because the lambda below may only capture
        // effectively final locals.
        final boolean[] isFirst = {true};

        // Only the first series is shown in a pie chart
        ChartSeriesFactory.iterateSeries(String.class, pieModel, series -> {
            if (isFirst[0]) {
                isFirst[0] = false;
                series.getPoints().forEach(s -> {
                    // Each point becomes one slice: its category is the slice label and its inner
                    // value sets the slice size.
                    PieChart.Data pieData = new PieChart.Data(s.getCategory(), s.getValue().getValue());
                    pieChart.getData().add(pieData);
                });
            }
        });
        pieChart.setLabelsVisible(false);
        pieChart.setStartAngle(START_ANGLE);
        return pieChart;
    }

    @Override
    public String createTitle(ChartModel<PieChartModel.PieData, PieChartModel.PieCommon> model) {

        SeriesEntry pieSeriesEntry = model.series.stream().findFirst().orElse(null);

        if (pieSeriesEntry == null) {
            return null;
        }

        SeriesName seriesName = pieSeriesEntry.series.name;

        if (seriesName == null) {
            return null;
        }

        // Without a string reference or cache, the name's literal value is returned. Otherwise the
        // first cached point is used, and an empty cache or a null value gives null.
        if (seriesName.getStrRef() == null || seriesName.getStrRef().getCache() == null) {
            return seriesName.getValue();
        }

        DataCache.Point<?> cacheEntry = seriesName.getStrRef().getCache().getPoints().stream().findFirst().orElse(null);

        return cacheEntry == null || cacheEntry.getValue() == null ? null : cacheEntry.getValue().toString();

    }
}
