/*
 * Builds a JavaFX area chart from a chart model and picks a plain or a stacked chart from the
 * model's grouping. A category x axis is paired with the value axis from ChartAxisFactory.
 * ChartSeriesFactory then fills in the series. Only after that does ChartUtil rework stacked
 * charts, because it reads and rewrites the data already in the chart.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.AreaChartSettings;

import javafx.scene.chart.AreaChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.Chart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.StackedAreaChart;
import javafx.scene.chart.XYChart;

public class AreaChartViewFactory implements IChartViewFactory<AreaChartSettings.CustomData, AreaChartSettings.CustomSeriesData> {
    @Override
    public Chart create(ChartSpace chartSpace, ChartModel<AreaChartSettings.CustomData, AreaChartSettings.CustomSeriesData> chartModel) {
        CategoryAxis xAxis = new CategoryAxis();
        NumberAxis yAxis = ChartAxisFactory.createValue(chartSpace);

        ChartGrouping grouping = chartModel.settings.getData().get(GroupingElement.class).getGrouping();

        XYChart<String, Number> chart;
        // STACKED and PERCENT_STACKED both use StackedAreaChart and differ only in the ChartUtil
        // pass that runs after the series are added. CLUSTERED has no area form and is rejected
        // with its own message.
        switch (grouping) {
            case STANDARD:
                chart = new AreaChart<>(xAxis, yAxis);
                break;
            case STACKED:
            case PERCENT_STACKED:
                chart = new StackedAreaChart<>(xAxis, yAxis);
                break;
            case CLUSTERED:
                throw new IllegalStateException("Invalid CLUSTERED grouping for area chart");
            default:
                throw new IllegalStateException("Invalid grouping for area chart");
        }

        ChartSeriesFactory.addXYChartSeries(String.class, chart, chartModel);

        // Each y value becomes its share of its category's total, so values 1 and 3 in one
        // category become 0.25 and 0.75.
        if (grouping == ChartGrouping.PERCENT_STACKED)
            ChartUtil.percentStacked(chart);

        // Plain stacking keeps the values and only sets a fixed y axis range that fits the largest
        // category sum.
        if (grouping == ChartGrouping.STACKED)
            ChartUtil.fixStacked(chart);

        return chart;
    }
}
