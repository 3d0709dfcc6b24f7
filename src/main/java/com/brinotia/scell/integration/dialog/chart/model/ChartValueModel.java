/*
 * Immutable description of one value series in the dialog: a literal title or a title reference,
 * the reference to the series values, and the series type that decides which chart model receives
 * the series.
 */
package com.brinotia.scell.integration.dialog.chart.model;

import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.ReferenceFactory;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;

public class ChartValueModel {

    private final String title;

    private final ReferenceFactory titleAddress;

    private final ReferenceFactory values;

    private final ChartSeriesType seriesType;

    /**
     * The series entry this model was read from, or null for an entry added in the dialog;
     * ChartDataSection sorts by its order and copies its series fields when rebuilding.
     */
    private final SeriesEntry<?> original;

    public ChartValueModel(String title, ReferenceFactory titleAddress, ReferenceFactory values, ChartSeriesType seriesType, SeriesEntry<?> original) {
        this.title = title;
        this.titleAddress = titleAddress;
        this.values = values;
        this.seriesType = seriesType;
        this.original = original;
    }

    public String getTitle() {
        return title;
    }

    public ReferenceFactory getTitleAddress() {
        return titleAddress;
    }

    public ReferenceFactory getValues() {
        return values;
    }

    public ChartSeriesType getSeriesType() {
        return seriesType;
    }

    public SeriesEntry<?> getOriginal() {
        return original;
    }

}
