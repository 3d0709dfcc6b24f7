package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

/**
 * Chart families; the names match the parents of {@link com.brinotia.scomponents.enums.ChartSeriesType}.
 */
public enum ChartParent {
    /**
     * BarChartSettings passes BAR to ChartSeriesType.getTypeByParentAndProperties.
     */
    AREA,
    BAR,
    LINE,
    PIE,
    SCATTER,
    BUBBLE
}
