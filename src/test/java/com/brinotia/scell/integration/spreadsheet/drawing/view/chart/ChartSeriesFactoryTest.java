/*
 * Builds an area chart with one series of two values and no category source. It checks that
 * iterateSeries gives the points the labels "1" and "2", their numbers counted from 1, in place of
 * categories.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.builder.SeriesBuilder;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataCache;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartSeries;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.AreaChartSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The points a chart view draws for each series of a chart. */
class ChartSeriesFactoryTest {

    @Test
    void aSeriesWithoutCategoriesIsDrawnAtThePointNumbers() {
        NumDataSource values = new NumDataSource(new DataCache(List.of(new DataCache.Point<>(3.0), new DataCache.Point<>(5.0)), null));
        ChartSeries series = new SeriesBuilder().values(values).build();
        AreaChartSettings chart = new AreaChartSettings(null,
                List.of(new SeriesEntry<>(series, new AreaChartSettings.CustomSeriesData(null))), new AreaChartSettings.CustomData(null));

        List<String> categories = new ArrayList<>();
        // Collects the category of every point of every series, in order.
        ChartSeriesFactory.iterateSeries(String.class, chart, points -> points.getPoints().forEach(p -> categories.add(p.getCategory())));
        assertEquals(List.of("1", "2"), categories);
    }
}
