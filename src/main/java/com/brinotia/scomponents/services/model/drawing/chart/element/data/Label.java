package com.brinotia.scomponents.services.model.drawing.chart.element.data;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;

import java.util.Optional;

/**
 * Data labels of a whole chart group (c:dLbls of the group); none unless given.
 */
public class Label extends Element<Optional<DataLabels>> {
    public Label() {
        this(null);
    }

    public Label(DataLabels labels) {
        // A null becomes an empty Optional, so getLabels never returns null.
        super(Optional.ofNullable(labels));
    }

    public Optional<DataLabels> getLabels() {
        return getValue();
    }
}
