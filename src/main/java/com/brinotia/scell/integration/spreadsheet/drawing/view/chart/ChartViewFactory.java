/*
 * Turns a chart space into one JavaFX chart. It keeps a registry of view factories keyed by model
 * class and picks the one for the first chart model. It then applies settings common to every
 * chart kind: zero minimum size, a title, and legend visibility. It returns null with a warning
 * when there are no models or no factory matches.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.AreaChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.LineChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.PieChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterChartModel;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.chart.Chart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartViewFactory {
    private static final Logger LOG = LoggerFactory.getLogger(ChartViewFactory.class);

    /**
     * Lookups use the model's exact runtime class, so a subclass of a registered class finds no
     * factory.
     */
    private final Map<Class<? extends ChartModel<?, ?>>, IChartViewFactory<?, ?>> factories = new HashMap<>();

    public ChartViewFactory() {
        factories.put(AreaChartSettings.class, new AreaChartViewFactory());
        factories.put(BarChartSettings.class, new BarChartViewFactory());
        factories.put(BarChartModel.class, new BarChartModelViewFactory());
        factories.put(BubbleChartSettings.class, new BubbleChartViewFactory());
        factories.put(LineChartSettings.class, new LineChartViewFactory());
        factories.put(PieChartSettings.class, new PieChartViewFactory());
        factories.put(ScatterChartModel.class, new ScatterChartViewFactory());
    }

    public Chart create(ChartSpace chartSpace) {
        if (chartSpace.getChartModels().isEmpty()) {
            LOG.warn("Chart list for chart space model is empty");
            return null;
        }

        // Only the first model is drawn. The emptiness check above means one is present.
        ChartModel<?, ?> chartModel = chartSpace.getChartModels().stream().findFirst().orElse(null);

        // The raw type lets a model whose generic types are unknown here be passed to create.
        IChartViewFactory factory = factories.get(chartModel.getClass());
        if (factory == null) {
            LOG.warn("No chart view factory found to handle {}", chartModel.getClass());
            return null;
        }

        Chart chart = factory.create(chartSpace, chartModel.getClass().cast(chartModel));
        // Zero minimums let the chart shrink with its container instead of keeping its computed
        // minimum size.
        chart.setMinWidth(0.);
        chart.setMinHeight(0.);

        Boolean autoTitle = chartSpace.getAutoTitleDeleted();
        // An unset flag counts as the auto title being deleted.
        if (autoTitle == null)
            autoTitle = true;

        // An explicit title always wins. Otherwise a kept auto title uses the factory's title, or
        // "Chart Title" when the factory gives none. With the auto title deleted and no explicit
        // title, no title is set.
        if (chartSpace.getTitle() != null) {
            chart.setTitle(chartSpace.getTitle());
        } else if (!autoTitle) {
            String title = factory.createTitle(chartModel.getClass().cast(chartModel));
            if (title != null)
                chart.setTitle(title);
            else
                chart.setTitle("Chart Title");
        }

        // Without a legend model the legend is hidden; otherwise its visibility is left as JavaFX
        // sets it.
        if (chartSpace.getLegend() == null) {
            chart.setLegendVisible(false);
        }

        return chart;
    }
}
