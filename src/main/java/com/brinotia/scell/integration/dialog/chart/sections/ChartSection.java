/*
 * Base VBox for one dialog section: it keeps the chart space it was built from, and each
 * subclass's create builds a new chart space from its edits.
 */
package com.brinotia.scell.integration.dialog.chart.sections;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;

import javafx.scene.layout.VBox;

public abstract class ChartSection extends VBox {

    private final ChartSpace chartSpace;

    public ChartSection(String name, ChartSpace chartSpace) {
        this.chartSpace = chartSpace;
    }

    public abstract ChartSpace create();

    public ChartSpace getChartSpace() {
        return chartSpace;
    }

}
