/*
 * Builds a JavaFX scatter chart with a category x axis and a numeric y axis. The y axis comes from
 * ChartAxisFactory using the chart space, and ChartSeriesFactory fills the series from the model
 * after it is cast to ScatterChartModel.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterChartModel;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.Chart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.ScatterChart;

public class ScatterChartViewFactory implements IChartViewFactory<ScatterChartModel.ScatterData, ScatterChartModel.ScatterCommon> {

    @Override
    public Chart create(ChartSpace viewModel, ChartModel<ScatterChartModel.ScatterData, ScatterChartModel.ScatterCommon> model) {


        CategoryAxis xAxis = new CategoryAxis();
        NumberAxis yAxis = ChartAxisFactory.createValue(viewModel);

        ScatterChart<String, Number> scatterChart = new ScatterChart<>(xAxis, yAxis);

        ScatterChartModel scatterModel = (ScatterChartModel) model;

        // String.class matches the String x type of the CategoryAxis created above.
        ChartSeriesFactory.addXYChartSeries(String.class, scatterChart, scatterModel);

        return scatterChart;
    }
}
