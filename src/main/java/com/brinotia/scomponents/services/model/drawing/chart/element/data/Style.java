package com.brinotia.scomponents.services.model.drawing.chart.element.data;

import com.brinotia.scomponents.services.model.drawing.chart.element.Element;

/**
 * Whether each data point of a single-series chart group gets its own color (c:varyColors).
 */
public class Style extends Element<Boolean> {
    public Style() {
        this(false);
    }

    public Style(boolean varyColors) {
        super(varyColors);
    }

    public boolean isVaryColors() {
        // Unboxing can't meet a null here: the constructor takes a primitive.
        return getValue();
    }
}
