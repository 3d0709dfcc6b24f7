/*
 * Turns a docx4j bubble chart group into a BubbleChartSettings model. The base ChartFactory reads
 * the shared chart context and each series. It calls createStyle once per series to read that
 * series' bubble size data. It then calls createModel once, with the series already sorted by
 * order, to read the options that apply to the whole group.
 */
package com.brinotia.scell.io.chart.builders;

import com.brinotia.scell.io.chart.ChartDataSources;
import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleSizeRepresents;

import java.util.List;

import org.docx4j.dml.chart.CTBubbleChart;
import org.docx4j.dml.chart.CTBubbleSer;

/**
 * Reads c:bubbleChart.
 */
public class BubbleChartFactory extends ChartFactory<CTBubbleChart, CTBubbleSer, BubbleChartSettings.CustomData, BubbleChartSettings.CustomSeriesData> {

    public BubbleChartFactory(ConversionContext conversionContext) {
        super(Doc4jChartExtractor.BUBBLE_CHART, conversionContext);
    }

    @Override
    protected BubbleChartSettings.CustomSeriesData createStyle(CTBubbleChart chart, CTBubbleSer series) {
        // The bubble size reference is converted through the shared conversion context. A series
        // without one gets null size data, and the second argument is always null here.
        return new BubbleChartSettings.CustomSeriesData(
                series.getBubbleSize() != null ? ChartDataSources.toNumData(getConversionContext(), series.getBubbleSize()) : null,
                null);
    }

    @Override
    protected ChartModel<BubbleChartSettings.CustomData, BubbleChartSettings.CustomSeriesData> createModel(
            CTBubbleChart chart, ChartContext chartContext, List<SeriesEntry<BubbleChartSettings.CustomSeriesData>> entries) {
        // A missing sizeRepresents element or value leaves represents null rather than picking a
        // default; otherwise the XML token is mapped with fromString.
        BubbleSizeRepresents represents = chart.getSizeRepresents() != null && chart.getSizeRepresents().getVal() != null
                ? BubbleSizeRepresents.fromString(chart.getSizeRepresents().getVal().value()) : null;
        // The bubbleScale value is narrowed to int, and scale stays null when the element is
        // absent.
        Integer scale = chart.getBubbleScale() != null ? (int) chart.getBubbleScale().getVal() : null;
        return new BubbleChartSettings(chartContext, entries, new BubbleChartSettings.CustomData(
                represents, scale, ChartDataUtils.toBoolean(chart.getShowNegBubbles()), groupElements(chart)));
    }
}
