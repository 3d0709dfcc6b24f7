/*
 * Builds a JavaFX bar chart from a chart model and picks a side-by-side or stacked bar chart from
 * the model's grouping. The value axis comes from ChartAxisFactory and the series from
 * ChartSeriesFactory. Stacked charts are then reworked by ChartUtil, which needs the data already
 * in the chart.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartSettings;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.Chart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.XYChart;

public class BarChartViewFactory implements IChartViewFactory<BarChartSettings.CustomData, BarChartSettings.CustomSeriesData> {
    @Override
    public Chart create(ChartSpace chartSpace, ChartModel<BarChartSettings.CustomData, BarChartSettings.CustomSeriesData> chartModel) {
        CategoryAxis xAxis = new CategoryAxis();
        NumberAxis yAxis = ChartAxisFactory.createValue(chartSpace);

        ChartGrouping grouping = chartModel.settings.getData().get(GroupingElement.class).getGrouping();

        XYChart<String, Number> chart;
        // STANDARD and CLUSTERED both map to BarChart, which places the series side by side within
        // each category. The two stacked groupings share StackedBarChart.
        switch (grouping) {
            case STANDARD:
            case CLUSTERED:
                chart = new BarChart<>(xAxis, yAxis);
                break;
            case STACKED:
            case PERCENT_STACKED:
                chart = new StackedBarChart<>(xAxis, yAxis);
                break;
            default:
                throw new IllegalStateException("Invalid grouping for bar chart");
        }

        // The series must be in the chart before either ChartUtil pass, since both work on the
        // data items already added.
        ChartSeriesFactory.addXYChartSeries(String.class, chart, chartModel);

        // Category totals drive the rescale: values 2 and 6 in one category become 0.25 and 0.75.
        if (grouping == ChartGrouping.PERCENT_STACKED)
            ChartUtil.percentStacked(chart);

        // The values are left as they are, and the y axis gets a fixed upper bound rounded up from
        // the largest category sum.
        if (grouping == ChartGrouping.STACKED)
            ChartUtil.fixStacked(chart);

        return chart;
    }
}
