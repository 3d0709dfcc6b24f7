/*
 * Reads 2D and 3D line chart groups into LineChartSettings. One class serves both element types
 * through the type parameter T, and the constructor's flag picks the extractor the base factory
 * reads with. Per series only the smooth flag is read. Per group the marker flag and the grouping
 * and axis id elements are read.
 */
package com.brinotia.scell.io.chart.builders;

import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.LineChartSettings;

import java.util.List;

import org.docx4j.dml.chart.CTLineChart;
import org.docx4j.dml.chart.CTLineSer;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * Reads c:lineChart and c:line3DChart.
 */
public class LineChartFactory<T extends Child> extends ChartFactory<T, CTLineSer, LineChartSettings.CustomData, LineChartSettings.CustomSeriesData> {

    public LineChartFactory(boolean isLine3D, ConversionContext conversionContext) {
        // The flag must fit the element type later passed to createChart, since createChart reads
        // the series, vary colors and data labels through the chosen extractor.
        super(isLine3D ? Doc4jChartExtractor.LINE_3D_CHART : Doc4jChartExtractor.LINE_CHART, conversionContext);
    }

    @Override
    protected LineChartSettings.CustomSeriesData createStyle(T chart, CTLineSer series) {
        // Only the smooth flag comes from the series; the second field of the series options is
        // always null here.
        return new LineChartSettings.CustomSeriesData(ChartDataUtils.toBoolean(series.getSmooth()), null);
    }

    @Override
    protected ChartModel<LineChartSettings.CustomData, LineChartSettings.CustomSeriesData> createModel(
            T chart, ChartContext chartContext, List<SeriesEntry<LineChartSettings.CustomSeriesData>> entries) {
        // only the 2D line chart has a marker flag
        Boolean marker = chart instanceof CTLineChart ? ChartDataUtils.toBoolean(((CTLineChart) chart).getMarker()) : null;
        return new LineChartSettings(chartContext, entries, new LineChartSettings.CustomData(marker, groupElements(chart)));
    }
}
