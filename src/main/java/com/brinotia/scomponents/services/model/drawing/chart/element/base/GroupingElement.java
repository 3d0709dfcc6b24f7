package com.brinotia.scomponents.services.model.drawing.chart.element.base;

import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;

/**
 * Base of the elements that carry the grouping of a chart group.
 */
public abstract class GroupingElement extends Element<ChartGrouping> {
    protected GroupingElement(ChartGrouping grouping) {
        // A null grouping becomes STANDARD, so getGrouping never returns null.
        super(grouping != null ? grouping : ChartGrouping.STANDARD);
    }

    public ChartGrouping getGrouping() {
        return getValue();
    }
}
