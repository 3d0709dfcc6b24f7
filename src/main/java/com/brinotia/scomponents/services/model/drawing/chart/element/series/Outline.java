package com.brinotia.scomponents.services.model.drawing.chart.element.series;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;

import java.util.Optional;

/**
 * Outline color of a series as RRGGBB; automatic unless given.
 */
public class Outline extends Entry<Optional<String>> {
    public Outline() {
        this(null);
    }

    public Outline(String color) {
        // A null color becomes an empty Optional, meaning automatic.
        super(Optional.ofNullable(color));
    }

    public Optional<String> getColor() {
        return getValue();
    }
}
