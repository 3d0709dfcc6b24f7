package com.brinotia.scomponents.services.model.drawing.chart.element.component;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;

import java.util.Optional;

/**
 * Data labels of a series of a chart type without special labels; none unless given.
 */
public class DefaultComponent extends ChartComponent<Optional<DataLabels>> {
    public DefaultComponent() {
        this(null);
    }

    public DefaultComponent(DataLabels labels) {
        // A null becomes an empty Optional, so the value itself is never null.
        super(Optional.ofNullable(labels));
    }
}
