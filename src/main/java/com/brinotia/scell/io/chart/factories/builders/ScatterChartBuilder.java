/*
 * Reads a scatter chart group into a ScatterChartModel. For each series, createStyle builds an
 * ordered set of components drawn from both the group and the series. createModel then reads the
 * scatter style once for the whole group. The base factory runs createStyle for every series
 * before createModel, with the entries sorted by series order.
 */
package com.brinotia.scell.io.chart.factories.builders;

import com.brinotia.scell.io.chart.builders.ChartFactory;
import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;
import com.brinotia.scomponents.services.model.drawing.chart.element.component.DefaultComponent;
import com.brinotia.scomponents.services.model.drawing.chart.element.component.ScatterAxes;
import com.brinotia.scomponents.services.model.drawing.chart.element.component.ScatterPlotArea;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterStyle;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.docx4j.dml.chart.CTScatterChart;
import org.docx4j.dml.chart.CTScatterSer;

/**
 * Reads c:scatterChart.
 */
public class ScatterChartBuilder extends ChartFactory<CTScatterChart, CTScatterSer, ScatterChartModel.ScatterData, ScatterChartModel.ScatterCommon> {

    public ScatterChartBuilder(ConversionContext conversionContext) {
        super(Doc4jChartExtractor.SCATTER_CHART, conversionContext);
    }

    @Override
    protected ScatterChartModel.ScatterCommon createStyle(CTScatterChart chart, CTScatterSer series) {
        // LinkedHashSet keeps the components in insertion order: plot area, then axes, then
        // labels.
        Set<ChartComponent<?>> components = new LinkedHashSet<>();
        // Boolean.TRUE.equals turns a varyColors that is missing or false into false, so the plot
        // area never receives null.
        components.add(new ScatterPlotArea(Boolean.TRUE.equals(ChartDataUtils.toBoolean(chart.getVaryColors()))));
        // The axis ids come from the group, not the series, so every series of the chart gets the
        // same ones.
        components.add(new ScatterAxes(ChartDataUtils.unwrap(chart.getAxId())));
        components.add(new DefaultComponent(ChartDataUtils.unwrap(series.getDLbls())));
        return new ScatterChartModel.ScatterCommon(components);
    }

    @Override
    protected ChartModel<ScatterChartModel.ScatterData, ScatterChartModel.ScatterCommon> createModel(
            CTScatterChart chart, ChartContext chartContext, List<SeriesEntry<ScatterChartModel.ScatterCommon>> entries) {
        // A missing scatterStyle element or value defaults to MARKER; otherwise the XML token is
        // mapped with fromString.
        ScatterStyle style = chart.getScatterStyle() != null && chart.getScatterStyle().getVal() != null
                ? ScatterStyle.fromString(chart.getScatterStyle().getVal().value())
                : ScatterStyle.MARKER;
        return new ScatterChartModel(chartContext, entries, new ScatterChartModel.ScatterData(style, null));
    }
}
