package com.brinotia.scomponents.services.model.drawing.chart.model.context;

import com.brinotia.scomponents.enums.ChartType;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartCommonModel;

import org.jetbrains.annotations.Nullable;

/**
 * Common settings of a chart group as read from a file, with the type of the group they were read from.
 */
public class ChartContext extends ChartCommonModel {
    private final ChartType type;

    /**
     * The type is stored as given, with no null check. varyColors and dataLabels stay null when
     * the file had none.
     */
    public ChartContext(ChartType type, @Nullable Boolean varyColors, @Nullable DataLabels dataLabels) {
        super(varyColors, dataLabels);
        this.type = type;
    }

    public ChartType getType() {
        return type;
    }
}
