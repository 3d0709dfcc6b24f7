/*
 * Bar chart grouping element that falls back to clustered when it is built without arguments.
 */
package com.brinotia.scomponents.services.model.drawing.chart.element.data;

import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;

/**
 * Grouping of a bar chart; clustered unless given.
 */
public class Grouping extends GroupingElement {
    public Grouping() {
        this(ChartGrouping.CLUSTERED);
    }

    /**
     * A null grouping becomes standard in the base class, not clustered.
     */
    public Grouping(ChartGrouping grouping) {
        super(grouping);
    }
}
