/*
 * Holds a source range address and whether its fields are split by columns (true) or rows (false),
 * as read from ChartSourcePart's radio buttons.
 */
package com.brinotia.scell.integration.dialog.chart.model;

import com.brinotia.scomponents.services.model.ReferenceFactory;

public class ChartSourceModel {

    private final ReferenceFactory address;

    private final boolean columns;

    public ChartSourceModel(ReferenceFactory address, boolean columns) {
        this.address = address;
        this.columns = columns;
    }

    public ReferenceFactory getAddress() {
        return address;
    }

    public boolean isColumns() {
        return columns;
    }

}
