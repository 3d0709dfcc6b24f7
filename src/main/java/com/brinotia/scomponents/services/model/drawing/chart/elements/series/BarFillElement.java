package com.brinotia.scomponents.services.model.drawing.chart.elements.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;

import java.util.Optional;

/**
 * Fill color of the bars of a series as RRGGBB; automatic unless given.
 */
public class BarFillElement extends Entry<Optional<String>> implements SeriesElement {
    public BarFillElement() {
        this(null);
    }

    public BarFillElement(String color) {
        // A null color becomes an empty Optional, meaning automatic, so the value is never null.
        super(Optional.ofNullable(color));
    }
}
