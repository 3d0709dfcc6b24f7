package com.brinotia.scomponents.services.model.drawing.chart.model.base;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;

import org.jetbrains.annotations.Nullable;

/**
 * The common settings of a chart group as kept by a chart model.
 */
public class ChartCommonModel extends ChartSettings {

    public ChartCommonModel(@Nullable Boolean varyColors, @Nullable DataLabels dataLabels) {
        super(varyColors, dataLabels);
    }

    /**
     * Copies both values from any ChartSettings. A null settings gives a model with varyColors and
     * dataLabels both null.
     */
    public ChartCommonModel(ChartSettings settings) {
        this(settings != null ? settings.varyColors : null, settings != null ? settings.dataLabels : null);
    }
}
