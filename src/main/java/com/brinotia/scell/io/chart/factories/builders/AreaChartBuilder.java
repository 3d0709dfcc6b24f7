/*
 * Reads 2D and 3D area chart groups into AreaChartSettings, with the constructor choosing the
 * extractor from the 3D flag. Area series carry no options of their own here, so the base
 * factory's common series data is all that is read for each series. The group keeps only its
 * grouping and axis id elements.
 */
package com.brinotia.scell.io.chart.factories.builders;

import com.brinotia.scell.io.chart.builders.ChartFactory;
import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.AreaChartSettings;

import java.util.List;

import org.docx4j.dml.chart.CTAreaSer;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * Reads c:areaChart and c:area3DChart.
 */
public class AreaChartBuilder<T extends Child> extends ChartFactory<T, CTAreaSer, AreaChartSettings.CustomData, AreaChartSettings.CustomSeriesData> {

    public AreaChartBuilder(boolean isArea3D, ConversionContext conversionContext) {
        super(isArea3D ? Doc4jChartExtractor.AREA_3D_CHART : Doc4jChartExtractor.AREA_CHART, conversionContext);
    }

    @Override
    protected AreaChartSettings.CustomSeriesData createStyle(T chart, CTAreaSer series) {
        // Every series gets an empty options object, so each SeriesEntry still has a non-null
        // style.
        return new AreaChartSettings.CustomSeriesData(null);
    }

    @Override
    protected ChartModel<AreaChartSettings.CustomData, AreaChartSettings.CustomSeriesData> createModel(
            T chart, ChartContext chartContext, List<SeriesEntry<AreaChartSettings.CustomSeriesData>> entries) {
        // groupElements adds only the grouping and axis id elements that exist, in that order.
        return new AreaChartSettings(chartContext, entries, new AreaChartSettings.CustomData(groupElements(chart)));
    }
}
