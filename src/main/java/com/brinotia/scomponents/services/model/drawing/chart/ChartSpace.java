package com.brinotia.scomponents.services.model.drawing.chart;

import com.brinotia.scomponents.services.model.drawing.chart.common.LegendModel;
import com.brinotia.scomponents.services.model.drawing.chart.common.ValueAxisModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Content of a chart: title, legend, value axis and its chart groups (one {@link ChartModel} per group).
 */
public class ChartSpace {

    /**
     * Manual layout of the plot area as fractions of the chart size (c:manualLayout); null parts are automatic.
     */
    public static final class Layout {
        /**
         * Fractions of the chart size: x = 0.1 on a 400-point-wide chart puts the plot area 40
         * points from the left.
         */
        @Nullable public final Double x;
        @Nullable public final Double y;
        @Nullable public final Double width;
        @Nullable public final Double height;

        public Layout(@Nullable Double x, @Nullable Double y, @Nullable Double width, @Nullable Double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    @Nullable
    private final String title;
    @Nullable
    private final Boolean autoTitleDeleted;
    @Nullable
    private final Layout layout;
    @Nullable
    private final LegendModel legend;
    private final List<ChartModel<?, ?>> chartModels;
    @Nullable
    private final ValueAxisModel valueAxis;
    @Nullable
    private final Integer style;

    public ChartSpace(@Nullable String title, @Nullable Boolean autoTitleDeleted, @Nullable Layout layout,
                      @Nullable LegendModel legend, List<? extends ChartModel<?, ?>> chartModels,
                      @Nullable ValueAxisModel valueAxis, @Nullable Integer style) {
        this.title = title;
        this.autoTitleDeleted = autoTitleDeleted;
        this.layout = layout;
        this.legend = legend;
        // A null list becomes empty; the copy keeps later changes to the caller's list out, and
        // the result cannot be modified.
        this.chartModels = chartModels != null ? Collections.unmodifiableList(new ArrayList<>(chartModels)) : Collections.emptyList();
        this.valueAxis = valueAxis;
        this.style = style;
    }

    public ChartSpace(@Nullable String title, @Nullable Boolean autoTitleDeleted, @Nullable LegendModel legend,
                      List<? extends ChartModel<?, ?>> chartModels, @Nullable ValueAxisModel valueAxis) {
        // Layout and style stay null through this constructor.
        this(title, autoTitleDeleted, null, legend, chartModels, valueAxis, null);
    }

    public ChartSpace(@Nullable String title, @Nullable Layout layout, @Nullable LegendModel legend,
                      List<? extends ChartModel<?, ?>> chartModels, @Nullable Integer style) {
        // AutoTitleDeleted and the value axis stay null through this constructor.
        this(title, null, layout, legend, chartModels, null, style);
    }

    /** The title text, null when the chart has no explicit title. */
    @Nullable
    public String getTitle() {
        return title;
    }

    /** Whether the automatic title is deleted (c:autoTitleDeleted), null when not given. */
    @Nullable
    public Boolean getAutoTitleDeleted() {
        return autoTitleDeleted;
    }

    @Nullable
    public Layout getLayout() {
        return layout;
    }

    /** The legend, null when the chart shows none. */
    @Nullable
    public LegendModel getLegend() {
        return legend;
    }

    /**
     * Unmodifiable; adding or removing throws UnsupportedOperationException.
     */
    public List<ChartModel<?, ?>> getChartModels() {
        return chartModels;
    }

    @Nullable
    public ValueAxisModel getValueAxis() {
        return valueAxis;
    }

    /** The chart style number (c:style), null when not given. */
    @Nullable
    public Integer getStyle() {
        return style;
    }
}
