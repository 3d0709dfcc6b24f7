/*
 * Models a scatter chart that Jackson builds from JSON properties "common", "series" and "data"
 * and passes unchanged to the ChartModel base. ScatterData holds the chosen ScatterStyle and an
 * optional set of chart elements, and ScatterCommon supplies the per-series components. The two
 * option subclasses filter sets read from a file by type before handing them up. getType tags
 * every instance as SCATTER.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartCommonModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.element.ChartElement;
import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;
import com.brinotia.scomponents.services.model.drawing.chart.element.component.DefaultComponent;
import com.brinotia.scomponents.services.model.drawing.chart.element.component.ScatterAxes;
import com.brinotia.scomponents.services.model.drawing.chart.element.component.ScatterLegend;
import com.brinotia.scomponents.services.model.drawing.chart.element.component.ScatterPlotArea;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;
import com.brinotia.scomponents.services.model.drawing.chart.elements.AxisComponent;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class ScatterChartModel extends ChartModel<ScatterChartModel.ScatterData, ScatterChartModel.ScatterCommon> {

    /**
     * Jackson calls this with the three named properties; a property missing from the JSON arrives
     * as null.
     */
    @JsonCreator
    public ScatterChartModel(@JsonProperty("common") ChartCommonModel common,
                             @JsonProperty("series") List<SeriesEntry<ScatterCommon>> entries,
                             @JsonProperty("data") ScatterData data) {
        super(common, entries, data);
    }

    /**
     * Rebuilding through the constructor keeps the copy a ScatterChartModel, so a caller that
     * replaces one part still gets SCATTER from getType.
     */
    @Override
    public ChartModel<ScatterData, ScatterCommon> copyWith(ChartCommonModel common, List<SeriesEntry<ScatterCommon>> entries, ScatterData data) {
        return new ScatterChartModel(common, entries, data);
    }

    @Override
    public ChartSeriesType getType() {
        return ChartSeriesType.SCATTER;
    }

    /**
     * Chart-level data: the line and marker style plus an optional, possibly null, set of chart
     * elements.
     */
    public static class ScatterData extends ChartModelBase {

        @JsonProperty
        public final ScatterStyle style;

        @JsonCreator
        public ScatterData(@JsonProperty("style") ScatterStyle style,
                           @JsonProperty("components") @Nullable Set<ChartElement<?>> components) {
            super(components);
            this.style = style;
        }
    }

    public static class ScatterCommon extends ChartSeriesModel  {
        @JsonCreator
        public ScatterCommon(@JsonProperty("components") @Nullable Set<ChartComponent<?>> components) {
            super(components);
        }

        /**
         * Each call builds a new set of the four scatter components and reads no instance state,
         * so the result is the same whatever set the constructor received.
         */
        @Nullable
        @Override
        protected Set<ChartComponent<?>> getComponents() {
            return Stream.<ChartComponent<?>>of(
                    new ScatterPlotArea(),
                    new ScatterAxes(),
                    new ScatterLegend(),
                    new DefaultComponent()).collect(Collectors.toSet());
        }
    }

    /** Scatter options as read from a file: the axis components kept are those that are elements. */
    public static class ChartOptions extends ScatterData {
        @SuppressWarnings("unchecked")
        public ChartOptions(ScatterStyle style, @Nullable Set<AxisComponent> axisComponents) {
            // Null stays null, so the base gets no components. Otherwise only axis components that
            // are also Element instances survive; for example, a set of three where one is an
            // Element passes on a set of one. The unchecked cast through Set<?> relies on that
            // filter.
            super(style, axisComponents == null ? null : (Set<ChartElement<?>>) (Set<?>) axisComponents.stream()
                    .filter(Element.class::isInstance).collect(Collectors.toSet()));
        }
    }

    /** Series options as read from a file: the series elements kept are those that are entries. */
    public static class SeriesOptions extends ScatterCommon {
        @SuppressWarnings("unchecked")
        public SeriesOptions(@Nullable Set<SeriesElement> elements) {
            // Same pattern as ChartOptions: null passes through, and only series elements that are
            // also Entry instances are kept before the unchecked cast.
            super(elements == null ? null : (Set<ChartComponent<?>>) (Set<?>) elements.stream()
                    .filter(Entry.class::isInstance).collect(Collectors.toSet()));
        }
    }

}
