/*
 * Builds a JavaFX chart for a bar chart model read from a file. It uses a category x axis and a
 * value y axis from ChartAxisFactory. The grouping setting chooses between StackedBarChart and
 * BarChart. The model's series are added with string categories, and the stacked variants are then
 * adjusted through ChartUtil.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartModel;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.Chart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.XYChart;

/**
 * Shows the bar chart groups read from a file ({@link BarChartModel}) as {@link BarChartViewFactory}
 * shows those of the chart dialog.
 */
public class BarChartModelViewFactory implements IChartViewFactory<BarChartModel.BarChartSettings, BarChartModel.BarSeriesOptions> {
    @Override
    public Chart create(ChartSpace chartSpace, ChartModel<BarChartModel.BarChartSettings, BarChartModel.BarSeriesOptions> chartModel) {
        CategoryAxis xAxis = new CategoryAxis();
        NumberAxis yAxis = ChartAxisFactory.createValue(chartSpace);

        GroupingElement groupingElement = chartModel.settings.getData().get(GroupingElement.class);
        // A model with no grouping element is drawn as clustered.
        ChartGrouping grouping = groupingElement != null ? groupingElement.getGrouping() : ChartGrouping.CLUSTERED;

        XYChart<String, Number> chart;
        // Both STACKED and PERCENT_STACKED use the stacked chart class, and every other grouping
        // uses the side-by-side BarChart.
        if (grouping == ChartGrouping.STACKED || grouping == ChartGrouping.PERCENT_STACKED) {
            chart = new StackedBarChart<>(xAxis, yAxis);
        } else {
            chart = new BarChart<>(xAxis, yAxis);
        }

        // The series go in before the ChartUtil calls below, which receive the already filled
        // chart.
        ChartSeriesFactory.addXYChartSeries(String.class, chart, chartModel);

        // The two checks exclude each other, so a percent-stacked chart gets only percentStacked
        // and never fixStacked.
        if (grouping == ChartGrouping.PERCENT_STACKED)
            ChartUtil.percentStacked(chart);

        if (grouping == ChartGrouping.STACKED)
            ChartUtil.fixStacked(chart);

        return chart;
    }
}
