package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSettings;

import java.util.List;

/**
 * The pie chart model the readers and the chart dialog create; shown by the pie chart view factory.
 */
public class PieChartSettings extends PieChartModel {

    public PieChartSettings(ChartSettings common, List<SeriesEntry<PieCommon>> entries, PieData data) {
        super(common, entries, data);
    }

    /**
     * Overridden so copies made through copyWith stay PieChartSettings instead of becoming plain
     * PieChartModel.
     */
    @Override
    public ChartModel<PieData, PieCommon> copyWith(ChartSettings common, List<SeriesEntry<PieCommon>> series, PieData data) {
        return new PieChartSettings(common, series, data);
    }
}
