/*
 * Dispatches a docx4j chart element to the chart factory registered for its exact class, turning
 * it into a ChartModel. The factory map is filled once in the constructor, with plain and 3D
 * variants of area, bar, line and pie charts sharing one factory type each, set apart by a boolean
 * flag, and single factories for bubble and scatter charts. Each factory shares the conversion
 * context. Failures are logged and reported as a null result rather than thrown.
 */
package com.brinotia.scell.io.chart;

import com.brinotia.scell.io.chart.builders.ChartFactory;
import com.brinotia.scell.io.chart.factories.builders.AreaChartBuilder;
import com.brinotia.scell.io.chart.builders.BarChartBuilder;
import com.brinotia.scell.io.chart.builders.BubbleChartFactory;
import com.brinotia.scell.io.chart.builders.LineChartFactory;
import com.brinotia.scell.io.chart.builders.PieChartFactory;
import com.brinotia.scell.io.chart.factories.builders.ScatterChartBuilder;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;

import java.util.HashMap;
import java.util.Map;

import org.docx4j.dml.chart.CTArea3DChart;
import org.docx4j.dml.chart.CTAreaChart;
import org.docx4j.dml.chart.CTBar3DChart;
import org.docx4j.dml.chart.CTBarChart;
import org.docx4j.dml.chart.CTBubbleChart;
import org.docx4j.dml.chart.CTLine3DChart;
import org.docx4j.dml.chart.CTLineChart;
import org.docx4j.dml.chart.CTPie3DChart;
import org.docx4j.dml.chart.CTPieChart;
import org.docx4j.dml.chart.CTScatterChart;
import org.jvnet.jaxb2_commons.ppp.Child;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartReader
{
    private static final Logger logger = LoggerFactory.getLogger(ChartReader.class);

    /**
     * Keyed by the concrete element class, so lookups match only exact classes, not subclasses.
     */
    private final Map<Class<?>, ChartFactory<? extends Child, ? extends Child, ? extends ChartModelBase, ? extends ChartSeriesModel>>
            factories = new HashMap<>();

    public ChartReader(final ConversionContext context)
    {
        // The boolean flag is true only for the 3D variant of each chart type.
        factories.put(CTAreaChart.class, new AreaChartBuilder<>(false, context));
        factories.put(CTArea3DChart.class, new AreaChartBuilder<>(true, context));
        factories.put(CTBarChart.class, new BarChartBuilder<>(false, context));
        factories.put(CTBar3DChart.class, new BarChartBuilder<>(true, context));
        factories.put(CTBubbleChart.class, new BubbleChartFactory(context));
        factories.put(CTLineChart.class, new LineChartFactory<>(false, context));
        factories.put(CTLine3DChart.class, new LineChartFactory<>(true, context));
        factories.put(CTPieChart.class, new PieChartFactory<>(false, context));
        factories.put(CTPie3DChart.class, new PieChartFactory<>(true, context));
        factories.put(CTScatterChart.class, new ScatterChartBuilder(context));
    }

    public <TSource extends Child, TSeries extends Child, TChartModel extends ChartModelBase, TChartSeriesModel extends ChartSeriesModel>
    ChartModel<TChartModel, TChartSeriesModel> readChart(TSource sourceChart)
    {
        // Unchecked cast: the caller's type parameters must match those of the factory registered
        // for this class. sourceChart must not be null, since getClass is called outside the try
        // block.
        final ChartFactory<TSource, TSeries, TChartModel, TChartSeriesModel> factory = (ChartFactory<TSource, TSeries, TChartModel, TChartSeriesModel>)
                factories.get(sourceChart.getClass());

        // Unsupported chart kinds are logged and give null.
        if (factory == null) {
            logger.error("No chart factory found to handle {}", sourceChart.getClass());
            return null;
        }

        ChartModel<TChartModel, TChartSeriesModel> result = null;

        // Any exception from the factory is logged with its stack trace and the method returns
        // null.
        try {
            result = factory.createChart(sourceChart);
        }
        catch(Exception exception) {
            logger.error("Reading chart [`{}`] exception", sourceChart.getClass(), exception);
        }

        return result;
    }
}
