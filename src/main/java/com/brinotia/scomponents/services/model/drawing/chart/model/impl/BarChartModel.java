/*
 * Models a bar or column chart in three parts, all read by Jackson from the JSON properties
 * "common", "series" and "data": shared chart settings, a list of series entries carrying
 * bar-specific options, and bar-specific chart settings. copyWith builds a new model from
 * replacement parts. getSeriesType combines the bar direction with the grouping read from the
 * settings' common components to look up a ChartSeriesType. Each nested options class supplies a
 * fixed set of component elements through its getComponents override.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

import com.brinotia.scomponents.enums.ChartProperty;
import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesLine;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.element.data.Grouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.data.Label;
import com.brinotia.scomponents.services.model.drawing.chart.element.data.Style;
import com.brinotia.scomponents.services.model.drawing.chart.element.series.Fill;
import com.brinotia.scomponents.services.model.drawing.chart.element.series.Outline;
import com.brinotia.scomponents.services.model.drawing.chart.element.series.SeriesLabel;
import com.brinotia.scomponents.services.model.drawing.chart.element.series.SeriesStyle;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSettings;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class BarChartModel extends ChartModel<BarChartModel.BarChartSettings, BarChartModel.BarSeriesOptions> {

    @JsonCreator
    public BarChartModel(@JsonProperty("common") ChartSettings common,
                         @JsonProperty("series") List<SeriesEntry<BarSeriesOptions>> seriesList,
                         @JsonProperty("data") BarChartSettings data) {
        super(common, seriesList, data);
    }

    @Override
    public ChartModel<BarChartSettings, BarSeriesOptions> copyWith(ChartSettings common, List<SeriesEntry<BarSeriesOptions>> series, BarChartSettings chartSettings) {
        // Returns a new instance built from the given arguments instead of changing this one.
        return new BarChartModel(common, series, chartSettings);
    }

    @Override
    public ChartSeriesType getSeriesType() {
        // The grouping comes from the Grouping component held in the settings' common part, so a
        // model without one cannot be classified here.
        ChartGrouping grouping = data.getCommon().getComponent(Grouping.class).getGrouping();
        // Only BAR maps to ChartProperty.BAR; any other value, including a null direction, falls
        // through to COLUMN.
        ChartProperty direction = data.direction == BarDirection.BAR ? ChartProperty.BAR : ChartProperty.COLUMN;
        ChartProperty groupingProperty = null;
        // A null grouping makes the enum switch throw a NullPointerException, and STANDARD
        // grouping is rejected outright. Any constant not matched below leaves groupingProperty
        // null for the lookup.
        switch (grouping) {
            case STANDARD: throw new IllegalStateException();
            case CLUSTERED: groupingProperty = ChartProperty.CLUSTERED; break;
            case PERCENT_STACKED: groupingProperty = ChartProperty.PERCENT_STACKED; break;
            case STACKED: groupingProperty = ChartProperty.STACKED; break;
        }
        // For example, a COLUMN direction with STACKED grouping looks up the type whose parent is
        // BAR and whose properties are COLUMN and STACKED.
        return ChartSeriesType.getTypeByParentAndProperties(ChartParent.BAR, direction, groupingProperty);
    }

    /**
     * Chart-level bar settings; every field is final and stored exactly as passed to the
     * constructor.
     */
    public static class BarChartSettings extends ChartModelBase {

        @JsonProperty
        public final BarDirection direction;

        @JsonProperty
        @Nullable
        public final Integer gapWidth;

        @JsonProperty
        @Nullable
        public final BarShape shape;

        /**
         * A Byte field, so a non-null overlap is limited to the range -128 to 127.
         */
        @JsonProperty
        @Nullable
        public final Byte overlap;

        @JsonProperty
        public final List<SeriesLine> seriesLineList;

        @JsonCreator
        public BarChartSettings(@JsonProperty("direction") BarDirection direction,
                                @JsonProperty("gapWidth") @Nullable Integer gapWidth,
                                @JsonProperty("shape") @Nullable BarShape shape,
                                @JsonProperty("overlap") @Nullable Byte overlap,
                                @JsonProperty("seriesLineList") List<SeriesLine> seriesLineList,
                                @JsonProperty("components") @Nullable Set<Element<?>> components) {
            super(components);
            this.direction = direction;
            this.gapWidth = gapWidth;
            this.shape = shape;
            this.overlap = overlap;
            this.seriesLineList = seriesLineList;
        }

        /**
         * Builds a new set on each call holding one Grouping, one Style and one Label, so this
         * override never returns null despite the annotation.
         */
        @Nullable
        @Override
        protected Set<Element<?>> getComponents() {
            return Stream.<Element<?>>of(
                    new Grouping(),
                    new Style(),
                    new Label()
            ).collect(Collectors.toSet());
        }
    }

    /**
     * Per-series bar options; a series can carry its own shape alongside the chart-level shape in
     * BarChartSettings.
     */
    public static class BarSeriesOptions extends ChartSeriesModel {

        @JsonProperty
        @Nullable
        public final BarShape shape;

        @JsonCreator
        public BarSeriesOptions(@JsonProperty("shape") @Nullable BarShape shape,
                                @JsonProperty("components") @Nullable Set<Entry<?>> components) {
            super(components);
            this.shape = shape;
        }

        /**
         * Builds a new set on each call holding one Fill, one Outline, one SeriesStyle and one
         * SeriesLabel entry.
         */
        @Override
        protected Set<Entry<?>> getComponents() {
            return Stream.<Entry<?>>of(
                    new Fill(),
                    new Outline(),
                    new SeriesStyle(),
                    new SeriesLabel()
            ).collect(Collectors.toSet());
        }
    }
}
