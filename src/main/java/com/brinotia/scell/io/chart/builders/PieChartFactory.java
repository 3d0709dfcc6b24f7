/*
 * Reads 2D and 3D pie chart groups into PieChartSettings, using the extractor that the constructor
 * picks for the element type T. The base factory calls createStyle for each series to read its
 * explosion. It then calls createModel once with the sorted series to read the first slice angle
 * and the grouping and axis id elements.
 */
package com.brinotia.scell.io.chart.builders;

import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.PieChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.PieChartSettings;

import java.util.List;

import org.docx4j.dml.chart.CTPieChart;
import org.docx4j.dml.chart.CTPieSer;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * Reads c:pieChart and c:pie3DChart.
 */
public class PieChartFactory<T extends Child> extends ChartFactory<T, CTPieSer, PieChartModel.PieData, PieChartModel.PieCommon> {

    public PieChartFactory(boolean isPie3D, ConversionContext conversionContext) {
        // The flag must match the element later passed to createChart, because the chosen
        // extractor is what reads the series and the shared chart settings.
        super(isPie3D ? Doc4jChartExtractor.PIE_3D_CHART : Doc4jChartExtractor.PIE_CHART, conversionContext);
    }

    @Override
    protected PieChartModel.PieCommon createStyle(T chart, CTPieSer series) {
        // Explosion stays null when the series has no c:explosion element, so an absent value is
        // kept apart from an explicit 0.
        Long explosion = series.getExplosion() != null ? series.getExplosion().getVal() : null;
        return new PieChartModel.PieCommon(explosion, null);
    }

    @Override
    protected ChartModel<PieChartModel.PieData, PieChartModel.PieCommon> createModel(
            T chart, ChartContext chartContext, List<SeriesEntry<PieChartModel.PieCommon>> entries) {
        // only the 2D pie chart has a first slice angle
        Integer firstSliceAngle = chart instanceof CTPieChart && ((CTPieChart) chart).getFirstSliceAng() != null
                ? ((CTPieChart) chart).getFirstSliceAng().getVal() : null;
        return new PieChartSettings(chartContext, entries, new PieChartModel.PieData(firstSliceAngle, groupElements(chart)));
    }
}
