/*
 * Collects the shape and entries of one bar series and builds a BarChartModel.BarSeriesOptions
 * from them, passing null instead of an empty entry set.
 */
package com.brinotia.scomponents.services.model.drawing.chart.options.bar;

import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarShape;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Builds the series options of a bar chart model.
 */
public class BarSeriesOptionsBuilder {
    private BarShape shape;
    private final Set<Entry<?>> components = new LinkedHashSet<>();

    public BarSeriesOptionsBuilder shape(BarShape shape) {
        this.shape = shape;
        return this;
    }

    /** Series elements; those that are not entries are skipped. */
    public BarSeriesOptionsBuilder elements(Set<? extends SeriesElement> elements) {
        // Adds to the entries of earlier calls rather than replacing them. Nulls and elements that
        // are not Entry instances are dropped, and equal entries are kept once in first-seen
        // order.
        elements.stream()
                .filter(Objects::nonNull)
                .filter(Entry.class::isInstance)
                .map(e -> (Entry<?>) e)
                .forEach(components::add);
        return this;
    }

    public BarChartModel.BarSeriesOptions build() {
        return new BarChartModel.BarSeriesOptions(shape, components.isEmpty() ? null : components);
    }
}
