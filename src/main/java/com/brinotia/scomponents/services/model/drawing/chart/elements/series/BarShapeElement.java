package com.brinotia.scomponents.services.model.drawing.chart.elements.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarShape;

/**
 * Shape of the bars of a 3D bar series; a box unless given.
 */
public class BarShapeElement extends Entry<BarShape> implements SeriesElement {
    public BarShapeElement() {
        this(BarShape.BOX);
    }

    public BarShapeElement(BarShape shape) {
        // A null shape becomes BOX as well, so the value is never null.
        super(shape != null ? shape : BarShape.BOX);
    }
}
