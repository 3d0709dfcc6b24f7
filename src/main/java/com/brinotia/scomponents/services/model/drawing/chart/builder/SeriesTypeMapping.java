/*
 * Binds a series type to a supplier of default series options chosen by the type's parent name. It
 * accepts the same six parent names as ChartModelFactory, so a type one of them takes the other
 * takes too. Each getSettings call builds a new options object from null arguments.
 */
package com.brinotia.scomponents.services.model.drawing.chart.builder;

import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.AreaChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BubbleChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.LineChartSettings;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.PieChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterChartModel;

import java.util.function.Supplier;

/**
 * Maps a series type to the default series options of its chart type.
 */
public final class SeriesTypeMapping {
    private final ChartSeriesType type;
    private final Supplier<? extends ChartSeriesModel> settings;

    private SeriesTypeMapping(ChartSeriesType type, Supplier<? extends ChartSeriesModel> settings) {
        this.type = type;
        this.settings = settings;
    }

    public static SeriesTypeMapping of(ChartSeriesType type) {
        // An unknown parent name throws IllegalArgumentException; a null one makes the string
        // switch throw NullPointerException.
        switch (type.getParentName()) {
            case "AREA":
                return new SeriesTypeMapping(type, () -> new AreaChartSettings.CustomSeriesData(null));
            case "BAR":
                return new SeriesTypeMapping(type, () -> new BarChartSettings.CustomSeriesData(null, null));
            case "LINE":
                return new SeriesTypeMapping(type, () -> new LineChartSettings.CustomSeriesData(null, null));
            case "PIE":
                // Pie and scatter options come from nested types of PieChartModel and
                // ScatterChartModel, the same model classes ChartModelFactory uses for those
                // parents.
                return new SeriesTypeMapping(type, () -> new PieChartModel.PieCommon(null, null));
            case "SCATTER":
                return new SeriesTypeMapping(type, () -> new ScatterChartModel.ScatterCommon(null));
            case "BUBBLE":
                return new SeriesTypeMapping(type, () -> new BubbleChartSettings.CustomSeriesData(null, null));
            default:
                throw new IllegalArgumentException("No series options for " + type);
        }
    }

    public ChartSeriesType getType() {
        return type;
    }

    /** New default series options for the type. */
    public ChartSeriesModel getSettings() {
        // Returns a fresh object on each call, so options handed to one series are never the
        // instance another call returns.
        return settings.get();
    }
}
