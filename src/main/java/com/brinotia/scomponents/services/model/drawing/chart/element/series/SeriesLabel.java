/*
 * Per-series data labels setting, held as an optional that is empty when no labels are given.
 */
package com.brinotia.scomponents.services.model.drawing.chart.element.series;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;

import java.util.Optional;

/**
 * Data labels of one series; none unless given.
 */
public class SeriesLabel extends Entry<Optional<DataLabels>> {
    public SeriesLabel() {
        this(null);
    }

    /**
     * Null labels give an empty optional, so getLabels itself never returns null.
     */
    public SeriesLabel(DataLabels labels) {
        super(Optional.ofNullable(labels));
    }

    public Optional<DataLabels> getLabels() {
        return getValue();
    }
}
