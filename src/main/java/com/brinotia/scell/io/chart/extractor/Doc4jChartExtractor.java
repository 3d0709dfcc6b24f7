/*
 * Maps each docx4j chart plot class to the model's ChartType, a Doc4jChartSeriesExtractor for its
 * series, and a set of getters built from that class's method references. Callers pick the
 * constant that matches a chart element's class and pass that element to the getters or to the
 * public extractor fields, so each constant only fits its own plot class. Vary-colors and grouping
 * getters are chained with flatMap onto shared element getters in ExtractorMonads, which turn the
 * docx4j element into a plain Boolean or String. Constants built with a null axis-id or grouping
 * getter fall back in getAxisIdComponent and getGroupingComponent.
 */
package com.brinotia.scell.io.chart.extractor;

import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scomponents.common.core.utils.functional.GetterMonad;
import com.brinotia.scomponents.enums.ChartType;
import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;

import java.util.List;

import org.docx4j.dml.chart.CTArea3DChart;
import org.docx4j.dml.chart.CTAreaChart;
import org.docx4j.dml.chart.CTBar3DChart;
import org.docx4j.dml.chart.CTBarChart;
import org.docx4j.dml.chart.CTBarGrouping;
import org.docx4j.dml.chart.CTBoolean;
import org.docx4j.dml.chart.CTBubbleChart;
import org.docx4j.dml.chart.CTDLbls;
import org.docx4j.dml.chart.CTGrouping;
import org.docx4j.dml.chart.CTLine3DChart;
import org.docx4j.dml.chart.CTLineChart;
import org.docx4j.dml.chart.CTPie3DChart;
import org.docx4j.dml.chart.CTPieChart;
import org.docx4j.dml.chart.CTRadarChart;
import org.docx4j.dml.chart.CTScatterChart;
import org.docx4j.dml.chart.CTUnsignedInt;
import org.docx4j.dml.chart.STBarGrouping;
import org.docx4j.dml.chart.STGrouping;
import org.jetbrains.annotations.Nullable;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * Doc4j chart's part data extractor.
 * <p>
 *     Contains all types of chart's elements getters (data, types, ids, formatting, children).
 * </p>
 *
 */
public enum Doc4jChartExtractor {

    /**
     * flatMap chains the plot getter with a shared element getter: getVaryColors yields a
     * CTBoolean, then varyColors reads its isVal, so the field ends up as a Boolean getter.
     */
    AREA_CHART(
            Doc4jChartSeriesExtractor.AREA_CHART,
            ChartType.AREA,
            new GetterMonad<>(CTAreaChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTAreaChart::getSer),
            new GetterMonad<>(CTAreaChart::getDLbls),
            new GetterMonad<>(CTAreaChart::getAxId),
            new GetterMonad<>(CTAreaChart::getGrouping).flatMap(ExtractorMonads.standardGrouping)
    ),

    /**
     * The 3D area plot reuses the 2D AREA_CHART series extractor, so its series are read with the
     * same series getters; only the ChartType and the plot-level method references differ.
     */
    AREA_3D_CHART(
            Doc4jChartSeriesExtractor.AREA_CHART,
            ChartType.AREA_3D,
            new GetterMonad<>(CTArea3DChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTArea3DChart::getSer),
            new GetterMonad<>(CTArea3DChart::getDLbls),
            new GetterMonad<>(CTArea3DChart::getAxId),
            new GetterMonad<>(CTArea3DChart::getGrouping).flatMap(ExtractorMonads.standardGrouping)
    ),

    /**
     * Bar grouping goes through barGrouping rather than standardGrouping because CTBarChart's
     * grouping element has its own enum type, STBarGrouping.
     */
    BAR_CHART(
            Doc4jChartSeriesExtractor.BAR_CHART,
            ChartType.BAR,
            new GetterMonad<>(CTBarChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTBarChart::getSer),
            new GetterMonad<>(CTBarChart::getDLbls),
            new GetterMonad<>(CTBarChart::getAxId),
            new GetterMonad<>(CTBarChart::getGrouping).flatMap(ExtractorMonads.barGrouping)
    ),

    BAR_3D_CHART(
            Doc4jChartSeriesExtractor.BAR_CHART,
            ChartType.BAR_3D,
            new GetterMonad<>(CTBar3DChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTBar3DChart::getSer),
            new GetterMonad<>(CTBar3DChart::getDLbls),
            new GetterMonad<>(CTBar3DChart::getAxId),
            new GetterMonad<>(CTBar3DChart::getGrouping).flatMap(ExtractorMonads.barGrouping)
    ),

    /**
     * Bubble plots get no grouping getter, so getGroupingComponent keeps the default grouping for
     * them.
     */
    BUBBLE_CHART(
            Doc4jChartSeriesExtractor.BUBBLE_CHART,
            ChartType.BUBBLE,
            new GetterMonad<>(CTBubbleChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTBubbleChart::getSer),
            new GetterMonad<>(CTBubbleChart::getDLbls),
            new GetterMonad<>(CTBubbleChart::getAxId),
            null
    ),

    LINE_CHART(
            Doc4jChartSeriesExtractor.LINE_CHART,
            ChartType.LINE,
            new GetterMonad<>(CTLineChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTLineChart::getSer),
            new GetterMonad<>(CTLineChart::getDLbls),
            new GetterMonad<>(CTLineChart::getAxId),
            new GetterMonad<>(CTLineChart::getGrouping).flatMap(ExtractorMonads.standardGrouping)
    ),

    LINE_3D_CHART(
            Doc4jChartSeriesExtractor.LINE_CHART,
            ChartType.LINE_3D,
            new GetterMonad<>(CTLine3DChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTLine3DChart::getSer),
            new GetterMonad<>(CTLine3DChart::getDLbls),
            new GetterMonad<>(CTLine3DChart::getAxId),
            new GetterMonad<>(CTLine3DChart::getGrouping).flatMap(ExtractorMonads.standardGrouping)
    ),

    /**
     * Pie plots have neither an axis-id nor a grouping getter: getAxisIdComponent returns null and
     * getGroupingComponent keeps the default.
     */
    PIE_CHART(
            Doc4jChartSeriesExtractor.PIE_CHART,
            ChartType.PIE,
            new GetterMonad<>(CTPieChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTPieChart::getSer),
            new GetterMonad<>(CTPieChart::getDLbls),
            null,
            null
    ),

    PIE_3D_CHART(
            Doc4jChartSeriesExtractor.PIE_CHART,
            ChartType.PIE_3D,
            new GetterMonad<>(CTPie3DChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTPie3DChart::getSer),
            new GetterMonad<>(CTPie3DChart::getDLbls),
            null,
            null
    ),

    /**
     * Scatter plots keep axis ids but pass null for grouping, so the default grouping applies.
     */
    SCATTER_CHART(
            Doc4jChartSeriesExtractor.SCATTER_CHART,
            ChartType.SCATTER,
            new GetterMonad<>(CTScatterChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTScatterChart::getSer),
            new GetterMonad<>(CTScatterChart::getDLbls),
            new GetterMonad<>(CTScatterChart::getAxId),
            null
    ),

    /**
     * Radar plots also pass null for grouping, like bubble and scatter.
     */
    RADAR_CHART(
            Doc4jChartSeriesExtractor.RADAR_CHART,
            ChartType.RADAR,
            new GetterMonad<>(CTRadarChart::getVaryColors).flatMap(ExtractorMonads.varyColors),
            new GetterMonad<>(CTRadarChart::getSer),
            new GetterMonad<>(CTRadarChart::getDLbls),
            new GetterMonad<>(CTRadarChart::getAxId),
            null
    ),
    ;

    /** chart's type of doc4j */
    public final ChartType type;

    /** chart's series data extractor */
    public final Doc4jChartSeriesExtractor seriesExtractor;

    /**
     * Getter for doc4j chart's vary colors flag
     */
    public final GetterMonad<Boolean> varyColorsExtractor;

    /**
     * Getter for doc4j chart's series
     */
    public final GetterMonad<List<? extends Child>> serExtractor;

    /**
     * Getter for doc4j chart's labels
     */
    private final GetterMonad<CTDLbls> labelsExtractor;

    /**
     * Getter for doc4j chart's axis ids
     */
    @Nullable
    private final GetterMonad<List<CTUnsignedInt>> axIdExtractor;

    /**
     * Getter for doc4j ST Grouping
     */
    @Nullable
    private final GetterMonad<String> stGroupingExtractor;

    /**
     * Arguments come in the order series extractor, then type, which differs from the field
     * declaration order; a new constant must supply all seven, using null only for the last two.
     */
    Doc4jChartExtractor(
            Doc4jChartSeriesExtractor seriesExtractor,
            ChartType type,
            GetterMonad<Boolean> varyColorsExtractor,
            GetterMonad<List<? extends Child>> serExtractor,
            GetterMonad<CTDLbls> labelsExtractor,
            @Nullable GetterMonad<List<CTUnsignedInt>> axIdExtractor,
            @Nullable GetterMonad<String> stGroupingExtractor) {
        // The two nullable getters are stored unchanged; each method that uses them checks for
        // null before calling get.
        this.seriesExtractor = seriesExtractor;
        this.type = type;
        this.varyColorsExtractor = varyColorsExtractor;
        this.serExtractor = serExtractor;
        this.labelsExtractor = labelsExtractor;
        this.axIdExtractor = axIdExtractor;
        this.stGroupingExtractor = stGroupingExtractor;
    }

    /**
     * Returns component containing data labels of specified chart.
     *
     * @param chart chart to extract labels from
     * @param <TChart> chart type to get data labels for
     * @return data labels of specified chart
     */
    public <TChart extends Child> DataLabels getDataLabels(TChart chart) {
        // The getter returns the plot's CTDLbls element, and ChartDataUtils.unwrap converts it
        // into the model's DataLabels.
        return ChartDataUtils.unwrap(labelsExtractor.get(chart));
    }

    /**
     * Returns component containing grouping model of specified chart.
     *
     * @param chart chart to extract grouping from
     * @param <TChart> chart type to get grouping for
     * @return grouping component of specified chart
     */
    public <TChart extends Child> ChartComponent.Base.GroupingComponent getGroupingComponent(TChart chart) {
        // Starts from the static default grouping held by GroupingComponent, which is what BUBBLE,
        // PIE, PIE_3D, SCATTER and RADAR end up with.
        ChartGrouping grouping = ChartComponent.Base.GroupingComponent.grouping;
        // For area, bar and line plots (2D and 3D), the getter yields a grouping string, and
        // ChartGrouping.fromString maps it onto the model enum, replacing the default.
        if (stGroupingExtractor != null)
            grouping = ChartGrouping.fromString(stGroupingExtractor.get(chart));

        // A new GroupingComponent is built on every call.
        return new ChartComponent.Base.GroupingComponent(grouping);
    }

    /**
     * Returns component containing axis ids of specified chart.
     *
     * @param chart chart to extract axis ids from
     * @param <TChart> chart type to get axis ids for
     * @return axis ids component of specified chart
     */
    public <TChart extends Child> ChartComponent.Base.AxisIdComponent getAxisIdComponent(TChart chart) {
        // Only PIE_CHART and PIE_3D_CHART were built without an axis-id getter, so callers must
        // handle a null component for those two.
        if (axIdExtractor == null)
            return null;

        // The plot's list of CTUnsignedInt axis ids is converted by ChartDataUtils.unwrap before
        // being wrapped in the component.
        return new ChartComponent.Base.AxisIdComponent(ChartDataUtils.unwrap(axIdExtractor.get(chart)));
    }


    /**
     * Shared getters for grouping and vary colors elements.
     */
    private static class ExtractorMonads {

        /**
         * Reads a CTGrouping's STGrouping value and maps it to its string form; map also receives
         * STANDARD's value supplier as its second argument. Shared by the area and line constants
         * and their 3D forms.
         */
        private static final GetterMonad<String> standardGrouping = new GetterMonad<>(CTGrouping::getVal)
                .map(STGrouping::value, STGrouping.STANDARD::value);

        /**
         * Same pattern for bar plots, over CTBarGrouping and STBarGrouping, so both kinds of
         * grouping reach getGroupingComponent as strings.
         */
        private static final GetterMonad<String> barGrouping = new GetterMonad<>(CTBarGrouping::getVal)
                .map(STBarGrouping::value, STBarGrouping.STANDARD::value);

        /**
         * Shared by all eleven constants: reads the boolean from the CTBoolean that each plot's
         * getVaryColors returns.
         */
        private static final GetterMonad<Boolean> varyColors = new GetterMonad<>(CTBoolean::isVal);
    }
}
