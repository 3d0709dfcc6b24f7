/*
 * Turns a series type into a supplier of empty chart models: forType picks the model class from
 * the type's parent name and the grouping and bar direction from the type's properties, and create
 * calls the supplier. Each create returns a new model with its own empty series list and a new
 * common part, while the grouping set is built once per factory and shared by every model it
 * creates.
 */
package com.brinotia.scomponents.services.model.drawing.chart.builder;

import com.brinotia.scomponents.enums.ChartProperty;
import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.ChartComponent;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartCommonModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.AreaChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarDirection;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.LineChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.PieChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.PieChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Creates an empty chart model (no series) of a series type.
 */
public final class ChartModelFactory {
    private final Supplier<ChartModel<?, ?>> creator;

    private ChartModelFactory(Supplier<ChartModel<?, ?>> creator) {
        this.creator = creator;
    }

    public static ChartModelFactory forType(ChartSeriesType type) {
        // The grouping is derived for every type but only the area, line and bar models receive
        // it; the singleton set cannot be changed by the models that share it.
        Set<Element<?>> grouping = Collections.singleton(new ChartComponent.Base.GroupingComponent(groupingOf(type)));
        // A parent name outside the six cases reaches the default branch and throws; a null parent
        // name makes the string switch throw a NullPointerException.
        switch (type.getParentName()) {
            case "AREA":
                return new ChartModelFactory(() -> new AreaChartSettings(common(), new ArrayList<>(),
                        new AreaChartSettings.CustomData(grouping)));
            case "LINE":
                return new ChartModelFactory(() -> new LineChartSettings(common(), new ArrayList<>(),
                        new LineChartSettings.CustomData(null, grouping)));
            case "BAR":
                // Only the BAR property gives horizontal bars; any other bar type, for example one
                // with just CLUSTERED, becomes COLUMN.
                BarDirection direction = type.getProperties().contains(ChartProperty.BAR) ? BarDirection.BAR : BarDirection.COLUMN;
                return new ChartModelFactory(() -> new BarChartSettings(common(), new ArrayList<>(),
                        new BarChartSettings.CustomData(direction, null, null, null, grouping)));
            case "PIE":
                return new ChartModelFactory(() -> new PieChartSettings(common(), new ArrayList<>(),
                        new PieChartModel.PieData(null, null)));
            case "SCATTER":
                return new ChartModelFactory(() -> new ScatterChartModel(common(), new ArrayList<>(),
                        new ScatterChartModel.ScatterData(ScatterStyle.MARKER, null)));
            case "BUBBLE":
                return new ChartModelFactory(() -> new BubbleChartSettings(common(), new ArrayList<>(),
                        new BubbleChartSettings.CustomData(null, null, null, null)));
            default:
                throw new IllegalArgumentException("No chart model for " + type);
        }
    }

    private static ChartCommonModel common() {
        return new ChartCommonModel(false, null);
    }

    /**
     * Checks run from most to least specific, so a type with both PERCENT_STACKED and STACKED gets
     * PERCENT_STACKED, and a type with none of the three gets STANDARD.
     */
    private static ChartGrouping groupingOf(ChartSeriesType type) {
        if (type.getProperties().contains(ChartProperty.PERCENT_STACKED))
            return ChartGrouping.PERCENT_STACKED;
        if (type.getProperties().contains(ChartProperty.STACKED))
            return ChartGrouping.STACKED;
        if (type.getProperties().contains(ChartProperty.CLUSTERED))
            return ChartGrouping.CLUSTERED;
        return ChartGrouping.STANDARD;
    }

    /**
     * Calls the supplier anew, so two calls never return the same model.
     */
    public ChartModel<?, ?> create() {
        return creator.get();
    }
}
