package com.brinotia.scomponents.services.model.drawing.chart.element.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;

/**
 * Whether bars of negative values are drawn inverted (c:invertIfNegative); off unless given.
 */
public class SeriesStyle extends Entry<Boolean> {
    public SeriesStyle() {
        this(false);
    }

    public SeriesStyle(boolean invertIfNegative) {
        super(invertIfNegative);
    }

    public boolean isInvertIfNegative() {
        // The constructor takes a primitive, so this unboxing never meets a null.
        return getValue();
    }
}
