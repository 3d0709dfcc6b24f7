package com.brinotia.scomponents.services.model.drawing.chart.elements.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;

/**
 * Whether the line of a scatter series is smoothed; straight unless given.
 */
public class IteratorFactory extends Entry<Boolean> implements SeriesElement {
    public IteratorFactory() {
        this(false);
    }

    public IteratorFactory(boolean smooth) {
        super(smooth);
    }

    public boolean isSmooth() {
        // The constructor takes a primitive, so this unboxing never meets a null.
        return getValue();
    }
}
