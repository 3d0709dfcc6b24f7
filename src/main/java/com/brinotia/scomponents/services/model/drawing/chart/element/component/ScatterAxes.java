package com.brinotia.scomponents.services.model.drawing.chart.element.component;

import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ids of the two value axes a scatter series is plotted on; none unless given.
 */
public class ScatterAxes extends ChartComponent<List<Long>> {
    public ScatterAxes() {
        this(Collections.emptyList());
    }

    public ScatterAxes(List<Long> axisIds) {
        // Ids are copied and frozen; a null list throws NullPointerException.
        super(Collections.unmodifiableList(new ArrayList<>(axisIds)));
    }
}
