/*
 * Immutable pair of category entries and value series that ChartSetupPart edits and
 * ChartDataSection turns into chart models; both lists are kept as given, not copied.
 */
package com.brinotia.scell.integration.dialog.chart.model;

import java.util.List;

public class ChartSetupModel {

    private final List<ChartCategoryModel> category;

    private final List<ChartValueModel> values;

    public ChartSetupModel(List<ChartCategoryModel> category, List<ChartValueModel> values) {
        this.category = category;
        this.values = values;
    }

    public List<ChartCategoryModel> getCategory() {
        return category;
    }

    public List<ChartValueModel> getValues() {
        return values;
    }

}
