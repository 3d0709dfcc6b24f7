/*
 * Models an area chart group and picks one of three area series types from the grouping held among
 * its group elements. CustomData installs a standard grouping as its default component, and a
 * grouping element passed by the caller replaces it. getSeriesType reads that grouping back
 * through getGrouping. copyWith rebuilds this same subclass, so changed copies keep the area
 * mapping.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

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
 * An area chart group (c:areaChart, c:area3DChart).
 */
public class AreaChartSettings extends ChartModel<AreaChartSettings.CustomData, AreaChartSettings.CustomSeriesData> {

    public AreaChartSettings(ChartSettings common, List<SeriesEntry<CustomSeriesData>> entries, CustomData data) {
        super(common, entries, data);
    }

    @Override
    public ChartModel<CustomData, CustomSeriesData> copyWith(ChartSettings common, List<SeriesEntry<CustomSeriesData>> series, CustomData data) {
        return new AreaChartSettings(common, series, data);
    }

    @Override
    public ChartSeriesType getSeriesType() {
        // STACKED and PERCENT_STACKED map to their own types; STANDARD and any other value fall to
        // plain AREA, for example CLUSTERED gives AREA.
        switch (data.getGrouping()) {
            case STACKED:
                return ChartSeriesType.AREA_STACKED;
            case PERCENT_STACKED:
                return ChartSeriesType.AREA_PERCENT_STACKED;
            default:
                return ChartSeriesType.AREA;
        }
    }

    public static class CustomData extends ChartModelBase {
        public CustomData(@Nullable Set<? extends Element<?>> components) {
            super(components);
        }

        public ChartGrouping getGrouping() {
            GroupingElement grouping = getData().get(GroupingElement.class);
            // The STANDARD fallback covers a set with no grouping element, and it matches the
            // default that getComponents installs.
            return grouping != null ? grouping.getGrouping() : ChartGrouping.STANDARD;
        }

        /**
         * The ChartModelBase constructor calls this before the subclass fields are set, so it must
         * build its default from constants only.
         */
        @Override
        protected Set<? extends Element<?>> getComponents() {
            return Collections.singleton(new ChartComponent.Base.GroupingComponent(ChartGrouping.STANDARD));
        }
    }

    public static class CustomSeriesData extends ChartSeriesModel {
        public CustomSeriesData(@Nullable Set<? extends Entry<?>> components) {
            super(components);
        }
    }
}
