/*
 * Builds a JavaFX bubble chart with numeric x and y axes, where each point's extra value is its
 * bubble radius taken from the series' size data. An anonymous BubbleChart subclass makes the
 * bubbles round after each layout. A size provider passed to ChartSeriesFactory turns the size
 * list into radii and converts areas to radii when the settings ask for that.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartDefaults;
import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataCache;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleSizeRepresents;

import java.util.List;

import javafx.scene.chart.BubbleChart;
import javafx.scene.chart.Chart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Ellipse;

public class BubbleChartViewFactory implements IChartViewFactory<BubbleChartSettings.CustomData, BubbleChartSettings.CustomSeriesData> {
    @Override
    public Chart create(ChartSpace chartSpace, ChartModel<BubbleChartSettings.CustomData, BubbleChartSettings.CustomSeriesData> chartModel) {
        NumberAxis xAxis = new NumberAxis();
        NumberAxis yAxis = ChartAxisFactory.createValue(chartSpace);

        // BubbleChart sizes each ellipse by the scale of both axes, so the x and y radii differ
        // unless the axes scale equally.
        BubbleChart<Number, Number> chart = new BubbleChart<Number, Number>(xAxis, yAxis) {
            @Override
            protected void layoutPlotChildren() {
                // The parent layout must run first so that each node's ellipse shape and radii are
                // in place before the casts and trimming below.
                super.layoutPlotChildren();
                getData().stream()
                        .flatMap(i -> i.getData().stream())
                        .map(Data::getNode)
                        .map(StackPane.class::cast)
                        .map(Region::getShape)
                        .map(Ellipse.class::cast)
                        .forEach(e -> {
                            // keep bubbles circular by using the smaller radius
                            if (e.getRadiusX() < e.getRadiusY()) {
                                // With radii 20 and 12, both become 12.
                                e.setRadiusY(e.getRadiusX());
                            } else {
                                e.setRadiusX(e.getRadiusY());
                            }
                        });
            }
        };
        // The provider receives the series entry and the point index and returns that point's
        // bubble size. A series without size data gives 0 for every point.
        ChartSeriesFactory.addXYChartSeries(Number.class, chart, chartModel, (entry, idx) -> {
            NumDataSource sizes = ((BubbleChartSettings.CustomSeriesData) entry.data).sizes;

            List<DataCache.Point<Double>> values = sizes != null ? sizes.getValues() : null;
            if (values == null)
                return 0.;
            // A point past the end of the size list gets 0; with sizes [4, 9], index 2 gives 0.
            double val = idx < values.size() ? values.get(idx.intValue()).getValue() : 0.;

            BubbleSizeRepresents bubbleSizeRepresents = chartModel.settings.bubbleSizeRepresents;
            // An unset setting falls back to the chart default.
            if (bubbleSizeRepresents == null)
                bubbleSizeRepresents = ChartDefaults.DEFAULT_BUBBLE_SIZE_REPRESENTS;

            // For AREA the size is taken as a circle's area and turned into the radius sqrt(A /
            // π): an area of 314.16 gives a radius of about 10. Otherwise the size is used as the
            // radius directly.
            if (bubbleSizeRepresents == BubbleSizeRepresents.AREA)
                val = Math.sqrt(val / Math.PI);
            return val;
        });

        return chart;
    }
}
