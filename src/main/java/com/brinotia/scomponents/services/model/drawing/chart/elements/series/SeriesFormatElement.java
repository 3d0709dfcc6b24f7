/*
 * Series line color setting, marked as a series element and held as an optional that is empty for
 * automatic.
 */
package com.brinotia.scomponents.services.model.drawing.chart.elements.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;

import java.util.Optional;

/**
 * Line color of a series as RRGGBB; automatic unless given.
 */
public class SeriesFormatElement extends Entry<Optional<String>> implements SeriesElement {
    public SeriesFormatElement() {
        this(null);
    }

    /**
     * A null color yields an empty optional rather than a null value.
     */
    public SeriesFormatElement(String color) {
        super(Optional.ofNullable(color));
    }
}
