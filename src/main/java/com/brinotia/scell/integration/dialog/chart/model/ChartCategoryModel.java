/*
 * Immutable entry for one chart category, holding either a literal title or a cell reference; when
 * ChartDataSection builds a chart, the reference wins over the title.
 */
package com.brinotia.scell.integration.dialog.chart.model;

import com.brinotia.scomponents.services.model.ReferenceFactory;

public class ChartCategoryModel {

    private final String title;

    private final ReferenceFactory titleAddress;

    public ChartCategoryModel(String title, ReferenceFactory titleAddress) {
        this.title = title;
        this.titleAddress = titleAddress;
    }

    public String getTitle() {
        return title;
    }

    public ReferenceFactory getTitleAddress() {
        return titleAddress;
    }

}
