/*
 * Models a bar or column chart group and chooses its series type from two inputs: the bar
 * direction stored in CustomData and the grouping found among its elements. CustomData defaults
 * the grouping to clustered, both through its default component and through the fallback in
 * getGrouping, and it turns a null direction into COLUMN. getSeriesType converts both values to
 * ChartProperty values and looks the type up under the BAR parent. CustomSeriesData adds a
 * per-series bar shape next to the group-level shape.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

import com.brinotia.scomponents.enums.ChartProperty;
import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSettings;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A bar or column chart group (c:barChart, c:bar3DChart).
 */
public class BarChartSettings extends ChartModel<BarChartSettings.CustomData, BarChartSettings.CustomSeriesData> {

    public BarChartSettings(ChartSettings common, List<SeriesEntry<CustomSeriesData>> entries, CustomData data) {
        super(common, entries, data);
    }

    @Override
    public ChartModel<CustomData, CustomSeriesData> copyWith(ChartSettings common, List<SeriesEntry<CustomSeriesData>> series, CustomData data) {
        return new BarChartSettings(common, series, data);
    }

    @Override
    public ChartSeriesType getSeriesType() {
        // Any direction other than BAR yields the COLUMN property; after the constructor that
        // other direction can only be COLUMN.
        ChartProperty direction = data.direction == BarDirection.BAR ? ChartProperty.BAR : ChartProperty.COLUMN;
        ChartProperty grouping;
        // STANDARD and any unlisted grouping fall to CLUSTERED. For example, a STANDARD grouping
        // with direction BAR looks up BAR, BAR and CLUSTERED.
        switch (data.getGrouping()) {
            case STACKED:
                grouping = ChartProperty.STACKED;
                break;
            case PERCENT_STACKED:
                grouping = ChartProperty.PERCENT_STACKED;
                break;
            default:
                grouping = ChartProperty.CLUSTERED;
        }
        return ChartSeriesType.getTypeByParentAndProperties(ChartParent.BAR, direction, grouping);
    }

    public static class CustomData extends ChartModelBase {
        public final BarDirection direction;
        /** Gap between bar clusters in percent of a bar width (c:gapWidth), null when not given. */
        @Nullable
        public final Integer gapWidth;
        /** Overlap of the bars of a cluster in percent, -100..100 (c:overlap), null when not given. */
        @Nullable
        public final Integer overlap;
        @Nullable
        public final BarShape shape;

        public CustomData(BarDirection direction, @Nullable Integer gapWidth, @Nullable Integer overlap,
                          @Nullable BarShape shape, @Nullable Set<? extends Element<?>> components) {
            super(components);
            // A null direction becomes COLUMN, so direction is never null and getSeriesType needs
            // no null check.
            this.direction = direction != null ? direction : BarDirection.COLUMN;
            this.gapWidth = gapWidth;
            this.overlap = overlap;
            this.shape = shape;
        }

        public ChartGrouping getGrouping() {
            GroupingElement grouping = getData().get(GroupingElement.class);
            // Returns CLUSTERED when no grouping element is present, the same value as the default
            // component below.
            return grouping != null ? grouping.getGrouping() : ChartGrouping.CLUSTERED;
        }

        /**
         * This runs inside the super constructor before direction and the other fields are
         * assigned, so it must not read them.
         */
        @Override
        protected Set<? extends Element<?>> getComponents() {
            return Collections.singleton(new ChartComponent.Base.GroupingComponent(ChartGrouping.CLUSTERED));
        }
    }

    public static class CustomSeriesData extends ChartSeriesModel {
        @Nullable
        public final BarShape shape;

        public CustomSeriesData(@Nullable BarShape shape, @Nullable Set<? extends Entry<?>> components) {
            super(components);
            this.shape = shape;
        }
    }
}
