/*
 * Setup part that lists category entries and value series in two SeriesList controls and fills
 * each list from the given model. Each supplier builds an item over a model whose fields are all
 * null. createImpl gathers both lists back into a new ChartSetupModel.
 */
package com.brinotia.scell.integration.dialog.chart.parts;

import com.brinotia.scell.integration.dialog.chart.control.CategorySeriesItem;
import com.brinotia.scell.integration.dialog.chart.control.SeriesList;
import com.brinotia.scell.integration.dialog.chart.control.ValueSeriesItem;
import com.brinotia.scell.integration.dialog.chart.model.ChartCategoryModel;
import com.brinotia.scell.integration.dialog.chart.model.ChartSetupModel;
import com.brinotia.scell.integration.dialog.chart.model.ChartValueModel;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

public class ChartSetupPart extends ChartPart<ChartSetupModel> {

    private final SeriesList<ChartCategoryModel> categories;

    private final SeriesList<ChartValueModel> values;

    public ChartSetupPart(HyperlinkSelectionContext selectionContext, ChartSetupModel model) {
        super("Setup", model);

        categories = addNamedInput("Categories", new SeriesList<>(() -> {
            return new CategorySeriesItem(selectionContext, new ChartCategoryModel(null, null));
        }));
        values = addNamedInput("Values", new SeriesList<>(() -> {
            return new ValueSeriesItem(selectionContext, new ChartValueModel(null, null, null, null, null));
        }));

        // Existing entries are added only after both lists exist, in the model's order. For
        // values, this is the series order that ChartDataSection sorted.
        model.getCategory().forEach(category -> {
            categories.add(new CategorySeriesItem(selectionContext, category));
        });
        model.getValues().forEach(value -> {
            values.add(new ValueSeriesItem(selectionContext, value));
        });
    }

    @Override
    protected ChartSetupModel createImpl() {
        return new ChartSetupModel(categories.create(), values.create());
    }

}
