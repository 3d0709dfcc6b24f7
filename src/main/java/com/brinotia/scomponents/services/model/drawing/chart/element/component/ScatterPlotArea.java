package com.brinotia.scomponents.services.model.drawing.chart.element.component;

import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;

/**
 * Whether the points of a scatter series get their own colors (c:varyColors); off unless given.
 */
public class ScatterPlotArea extends ChartComponent<Boolean> {
    public ScatterPlotArea() {
        this(false);
    }

    public ScatterPlotArea(boolean varyColors) {
        // Taking a primitive keeps the value non-null for later unboxing.
        super(varyColors);
    }
}
