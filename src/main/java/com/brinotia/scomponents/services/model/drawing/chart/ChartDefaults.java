package com.brinotia.scomponents.services.model.drawing.chart;

import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleSizeRepresents;

/**
 * Values the chart model takes when a file doesn't give them (the OOXML defaults).
 */
public final class ChartDefaults {
    public static final BubbleSizeRepresents DEFAULT_BUBBLE_SIZE_REPRESENTS = BubbleSizeRepresents.AREA;
    /**
     * Bubble scale, gap width and overlap are percentages, as in OOXML.
     */
    public static final int DEFAULT_BUBBLE_SCALE = 100;
    public static final int DEFAULT_GAP_WIDTH = 150;
    public static final int DEFAULT_OVERLAP = 0;
    public static final String DEFAULT_TITLE = "Chart Title";

    private ChartDefaults() {
    }
}
