package com.brinotia.scomponents.services.model.drawing.chart.element.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;

import java.util.Optional;

/**
 * Fill color of a series as RRGGBB; automatic (taken from the chart palette) unless given.
 */
public class Fill extends Entry<Optional<String>> {
    public Fill() {
        this(null);
    }

    public Fill(String color) {
        // A null color becomes an empty Optional, which means automatic.
        super(Optional.ofNullable(color));
    }

    public Optional<String> getColor() {
        return getValue();
    }
}
