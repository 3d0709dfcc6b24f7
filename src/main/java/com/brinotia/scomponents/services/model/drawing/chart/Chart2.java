/*
 * Immutable chart drawing holding a required chart space; each with-method keeps id and name and
 * replaces either the chart data or the geometry in a new instance.
 */
package com.brinotia.scomponents.services.model.drawing.chart;

import com.brinotia.scomponents.services.model.drawing.Drawing;
import com.brinotia.scomponents.services.model.drawing.DrawingId;
import com.brinotia.scomponents.services.model.drawing.Geometry;

import java.util.Objects;

/**
 * A chart drawing (graphic frame holding a chart) placed by an anchor.
 */
public class Chart2 extends Drawing {
    private final ChartSpace chartData;

    public Chart2(ChartSpace chartData, DrawingId id, String name) {
        this(chartData, id, name, null);
    }

    public Chart2(ChartSpace chartData, DrawingId id, String name, Geometry geometry) {
        super(id, name, geometry);
        // Null chart data fails here with a NullPointerException.
        this.chartData = Objects.requireNonNull(chartData, "chartData");
    }

    public ChartSpace getChartData() {
        return chartData;
    }

    /** A copy showing other chart content (after editing the chart). */
    public Chart2 withChartData(ChartSpace chartData) {
        return new Chart2(chartData, getId(), getName(), getGeometry());
    }

    @Override
    public Chart2 withGeometry(Geometry geometry) {
        return new Chart2(chartData, getId(), getName(), geometry);
    }

    @Override
    public boolean equals(Object o) {
        // Chart data is compared by identity, so two drawings holding separate ChartSpace objects
        // with the same content are not equal.
        return super.equals(o) && chartData == ((Chart2) o).chartData;
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the identity comparison in equals, so equal drawings always get
        // the same hash.
        return 31 * super.hashCode() + System.identityHashCode(chartData);
    }
}
