/*
 * Series data labels setting, marked as a series element and kept as an optional that is empty
 * when labels are absent.
 */
package com.brinotia.scomponents.services.model.drawing.chart.elements.series;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;

import java.util.Optional;

/**
 * Data labels of a series; none unless given.
 */
public class SeriesLabelsElement extends Entry<Optional<DataLabels>> implements SeriesElement {
    public SeriesLabelsElement() {
        this(null);
    }

    /**
     * Null labels are stored as an empty optional, so two elements without labels compare equal
     * through Entry.
     */
    public SeriesLabelsElement(DataLabels labels) {
        super(Optional.ofNullable(labels));
    }
}
