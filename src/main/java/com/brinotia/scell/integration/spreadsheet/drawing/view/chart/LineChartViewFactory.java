/*
 * Builds a JavaFX line chart from a chart model; the stacked groupings are drawn as
 * StackedAreaChart, because JavaFX has no stacked line chart. The value axis comes from
 * ChartAxisFactory and the series from ChartSeriesFactory. Stacked output is reworked by ChartUtil
 * only after the series are in place.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.LineChartSettings;

import javafx.scene.chart.AreaChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.Chart;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.StackedAreaChart;
import javafx.scene.chart.XYChart;

public class LineChartViewFactory implements IChartViewFactory<LineChartSettings.CustomData, LineChartSettings.CustomSeriesData> {
    @Override
    public Chart create(ChartSpace chartSpace, ChartModel<LineChartSettings.CustomData, LineChartSettings.CustomSeriesData> chartModel) {
        CategoryAxis xAxis = new CategoryAxis();
        NumberAxis yAxis = ChartAxisFactory.createValue(chartSpace);

        ChartGrouping grouping = chartModel.settings.getData().get(GroupingElement.class).getGrouping();

        XYChart<String, Number> chart;
        // Only STANDARD gives a true LineChart. CLUSTERED has no line form and is rejected with
        // its own message.
        switch (grouping) {
            case STANDARD:
                chart = new LineChart<>(xAxis, yAxis);
                break;
            case STACKED:
            case PERCENT_STACKED:
                chart = new StackedAreaChart<>(xAxis, yAxis);
                break;
            case CLUSTERED:
                throw new IllegalStateException("Invalid CLUSTERED grouping for line chart");
            default:
                throw new IllegalStateException("Invalid grouping for line chart");
        }

        // The series must be added before the ChartUtil passes, which read and rewrite the chart's
        // data items.
        ChartSeriesFactory.addXYChartSeries(String.class, chart, chartModel);

        // Each value becomes its share of its category's sum, so values 3 and 1 become 0.75 and
        // 0.25.
        if (grouping == ChartGrouping.PERCENT_STACKED)
            ChartUtil.percentStacked(chart);

        // Values stay as they are, and the y axis upper bound is rounded up from the largest
        // category sum, so 37 gives 40.
        if (grouping == ChartGrouping.STACKED)
            ChartUtil.fixStacked(chart);

        return chart;
    }
}
