/*
 * Assembles the top-level Chart from a chart space: title text, the auto-title-deleted flag,
 * legend presence, the already converted chart models and the first value axis of the plot area.
 * The chart space must have a chart and a plot area, since both are read without null checks.
 */
package com.brinotia.scell.io.chart;

import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scomponents.services.model.drawing.chart.Chart;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;

import java.util.List;

import org.docx4j.dml.chart.CTChartSpace;
import org.docx4j.dml.chart.CTValAx;

public class ChartSpaceConverter
{
    public static Chart createChartModel(CTChartSpace chartSpace, List<ChartModel<?, ?>> charts) {
        // The plot area keeps value, category and date axes in one mixed list, so the value axis
        // must be picked out by type.
        final List<Object> axes = chartSpace.getChart().getPlotArea().getValAxOrCatAxOrDateAx();

        return new Chart(
                ChartConversionHelper.getTitleText(chartSpace.getChart().getTitle()),
                ChartDataUtils.toBoolean(chartSpace.getChart().getAutoTitleDeleted()),
                ChartConversionHelper.getLegendModel(chartSpace.getChart().getLegend()),
                charts,
                ChartConversionHelper.getValAxisModel(findFirstInstance(CTValAx.class, axes))
        );
    }

    private static <T> T findFirstInstance(Class<T> clazz, List<Object> collection)
    {
        // Returns the earliest element of the given type in list order, or null when none matches.
        return collection.stream().filter(clazz::isInstance).map(clazz::cast).findFirst().orElse(null);
    }
}
