package com.brinotia.scomponents.services.model.drawing.chart;

/**
 * The chart space a chart view is built from, with the size it is shown at (points).
 */
public class ChartObject extends ChartSpace {
    private final double width;
    private final double height;

    public ChartObject(ChartSpace chartSpace, double width, double height) {
        // Takes every part of the given chart space; the model list is copied again by the
        // ChartSpace constructor.
        super(chartSpace.getTitle(), chartSpace.getAutoTitleDeleted(), chartSpace.getLayout(), chartSpace.getLegend(),
                chartSpace.getChartModels(), chartSpace.getValueAxis(), chartSpace.getStyle());
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
