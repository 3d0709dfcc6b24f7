package com.brinotia.scomponents.services.model.drawing.chart.elements.axis;

import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.elements.AxisComponent;

/**
 * Whether the axes of a chart group are shown; shown unless given.
 */
public class DefaultAxisComponent extends Element<Boolean> implements AxisComponent {
    public DefaultAxisComponent() {
        this(true);
    }

    public DefaultAxisComponent(boolean visible) {
        // The primitive parameter keeps the value non-null; the no-argument form shows the axes.
        super(visible);
    }
}
