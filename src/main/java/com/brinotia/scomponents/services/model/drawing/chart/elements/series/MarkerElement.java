package com.brinotia.scomponents.services.model.drawing.chart.elements.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;

import java.util.Optional;

/**
 * Marker symbol of a series (ST_MarkerStyle, as "circle", "square", "none"); automatic unless given.
 */
public class MarkerElement extends Entry<Optional<String>> implements SeriesElement {
    public MarkerElement() {
        this(null);
    }

    public MarkerElement(String symbol) {
        // A null symbol becomes an empty Optional (automatic); other strings are stored unchecked.
        super(Optional.ofNullable(symbol));
    }
}
