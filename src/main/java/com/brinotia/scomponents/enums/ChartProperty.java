/*
 * Direction and grouping flags that ChartSeriesType combines with a chart family.
 */
package com.brinotia.scomponents.enums;

public enum ChartProperty {
    BAR,
    COLUMN,
    CLUSTERED,
    STACKED,
    PERCENT_STACKED
}
