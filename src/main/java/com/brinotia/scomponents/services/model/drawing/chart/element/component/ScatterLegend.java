package com.brinotia.scomponents.services.model.drawing.chart.element.component;

import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;

/**
 * Whether a scatter series has a legend entry; shown unless given.
 */
public class ScatterLegend extends ChartComponent<Boolean> {
    public ScatterLegend() {
        this(true);
    }

    public ScatterLegend(boolean shown) {
        // The primitive parameter means the value is never null.
        super(shown);
    }
}
