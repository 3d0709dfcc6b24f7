/*
 * Format section that edits only the chart title through a ChartTitlePart. create copies the
 * stored chart space with the new title, which is null when the title toggle is off, and keeps its
 * layout, legend, chart models and style.
 */
package com.brinotia.scell.integration.dialog.chart.sections;

import com.brinotia.scell.integration.dialog.chart.parts.ChartTitlePart;
import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;

public class ChartFormatSection extends ChartSection {

    private final ChartTitlePart title;

    public ChartFormatSection(ChartSpace chartSpace) {
        super("Format", chartSpace);

        title = new ChartTitlePart(chartSpace.getTitle());

        getChildren().add(title);
    }

    @Override
    public ChartSpace create() {
        return new ChartSpace(title.create(), getChartSpace().getLayout(), getChartSpace().getLegend(),
            getChartSpace().getChartModels(), getChartSpace().getStyle());
    }

}
