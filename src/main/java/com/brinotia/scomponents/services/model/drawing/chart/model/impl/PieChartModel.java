package com.brinotia.scomponents.services.model.drawing.chart.model.impl;

import com.brinotia.scomponents.enums.ChartSeriesType;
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
 * A pie chart group (c:pieChart, c:pie3DChart); only its first series is shown.
 */
public class PieChartModel extends ChartModel<PieChartModel.PieData, PieChartModel.PieCommon> {

    public PieChartModel(ChartSettings common, List<SeriesEntry<PieCommon>> entries, PieData data) {
        super(common, entries, data);
    }

    @Override
    public ChartModel<PieData, PieCommon> copyWith(ChartSettings common, List<SeriesEntry<PieCommon>> series, PieData data) {
        // Returns a PieChartModel. PieChartSettings overrides this so that its own copies stay
        // PieChartSettings.
        return new PieChartModel(common, series, data);
    }

    @Override
    public ChartSeriesType getSeriesType() {
        // Always PIE, whatever the options.
        return ChartSeriesType.PIE;
    }

    /**
     * getComponents() is not overridden, so there are no default elements: only the elements given
     * are kept.
     */
    public static class PieData extends ChartModelBase {
        /** Angle of the first slice in degrees clockwise from the top (c:firstSliceAng), null when not given. */
        @Nullable
        public final Integer firstSliceAngle;

        /**
         * The angle is stored as given, with no range check.
         */
        public PieData(@Nullable Integer firstSliceAngle, @Nullable Set<? extends Element<?>> components) {
            super(components);
            this.firstSliceAngle = firstSliceAngle;
        }
    }

    public static class PieCommon extends ChartSeriesModel {
        /** How far the slices are pulled out, in percent of the radius (c:explosion), null when not given. */
        @Nullable
        public final Long explosion;

        /**
         * explosion is held as a Long and stored as given, with no range check.
         */
        public PieCommon(@Nullable Long explosion, @Nullable Set<? extends Entry<?>> components) {
            super(components);
            this.explosion = explosion;
        }
    }
}
