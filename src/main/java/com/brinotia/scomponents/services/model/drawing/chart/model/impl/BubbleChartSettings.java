/*
 * Models a bubble chart group, which reports the BUBBLE series type whatever its options are.
 * Unlike the area, bar and line models, its CustomData and CustomSeriesData supply no default
 * components, so their element sets hold only what the caller passes plus the base classes' empty
 * defaults. The group options keep size meaning, scale and negative-bubble display as nullable
 * values. Each series adds its bubble sizes.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSettings;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A bubble chart group (c:bubbleChart): x values, y values and bubble sizes per series.
 */
public class BubbleChartSettings extends ChartModel<BubbleChartSettings.CustomData, BubbleChartSettings.CustomSeriesData> {

    public BubbleChartSettings(ChartSettings common, List<SeriesEntry<CustomSeriesData>> entries, CustomData data) {
        super(common, entries, data);
    }

    /**
     * Keeps the bubble subclass on copies, so getSeriesType still returns BUBBLE.
     */
    @Override
    public ChartModel<CustomData, CustomSeriesData> copyWith(ChartSettings common, List<SeriesEntry<CustomSeriesData>> series, CustomData data) {
        return new BubbleChartSettings(common, series, data);
    }

    @Override
    public ChartSeriesType getSeriesType() {
        // No option of this model affects the type.
        return ChartSeriesType.BUBBLE;
    }

    public static class CustomData extends ChartModelBase {
        /** Null when not given; {@link com.brinotia.scomponents.services.model.drawing.chart.ChartDefaults} has the default. */
        @Nullable
        public final BubbleSizeRepresents bubbleSizeRepresents;
        /** Scale of the bubbles in percent of the default size (c:bubbleScale), null when not given. */
        @Nullable
        public final Integer bubbleScale;
        @Nullable
        public final Boolean showNegativeBubbles;

        public CustomData(@Nullable BubbleSizeRepresents bubbleSizeRepresents, @Nullable Integer bubbleScale,
                          @Nullable Boolean showNegativeBubbles, @Nullable Set<? extends Element<?>> components) {
            // The three values are stored as given, without range checks: a bubbleScale of 150
            // stays 150 and a null stays null.
            super(components);
            this.bubbleSizeRepresents = bubbleSizeRepresents;
            this.bubbleScale = bubbleScale;
            this.showNegativeBubbles = showNegativeBubbles;
        }
    }

    public static class CustomSeriesData extends ChartSeriesModel {
        /** Bubble sizes (c:bubbleSize), one per point. */
        @Nullable
        public final NumDataSource sizes;

        public CustomSeriesData(@Nullable NumDataSource sizes, @Nullable Set<? extends Entry<?>> components) {
            // A null sizes is stored as it is, so code that reads this field must handle null.
            super(components);
            this.sizes = sizes;
        }
    }
}
