/*
 * Chart space built from a file's chart part, with no manual layout and no style number.
 */
package com.brinotia.scomponents.services.model.drawing.chart;

import com.brinotia.scomponents.services.model.drawing.chart.common.LegendModel;
import com.brinotia.scomponents.services.model.drawing.chart.common.ValueAxisModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A chart space read from a chart part of a file.
 */
public class Chart extends ChartSpace {

    public Chart(@Nullable String title, @Nullable Boolean autoTitleDeleted, @Nullable LegendModel legend,
                 List<? extends ChartModel<?, ?>> chartModels, @Nullable ValueAxisModel valueAxis) {
        // The five-argument ChartSpace constructor fills layout and style with null and copies the
        // chart models into an unmodifiable list, which is empty when the argument is null.
        super(title, autoTitleDeleted, legend, chartModels, valueAxis);
    }
}
