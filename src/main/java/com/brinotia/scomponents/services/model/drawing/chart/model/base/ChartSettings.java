/*
 * Holds the two settings every chart group carries, both nullable so that "not given" stays
 * distinct from an explicit value. Jackson builds instances through the annotated constructor,
 * matching properties by name.
 */
package com.brinotia.scomponents.services.model.drawing.chart.model.base;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Settings every chart group has: whether points vary their colors and the group's data labels.
 */
public class ChartSettings {
    @JsonProperty
    @Nullable
    public final Boolean varyColors;

    @JsonProperty
    @Nullable
    public final DataLabels dataLabels;

    @JsonCreator
    public ChartSettings(@JsonProperty("varyColors") @Nullable Boolean varyColors,
                         @JsonProperty("dataLabels") @Nullable DataLabels dataLabels) {
        this.varyColors = varyColors;
        this.dataLabels = dataLabels;
    }

    public boolean isVaryColors() {
        // A null varyColors counts as false here, so callers that need all three states read the
        // field directly.
        return varyColors != null && varyColors;
    }
}
