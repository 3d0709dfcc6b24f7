package com.brinotia.scomponents.services.model.drawing.chart.element;

/**
 * A chart-level element of a chart type that has its own element classes (scatter).
 */
public abstract class ChartElement<T> extends Element<T> {
    /**
     * Equality and hashing come from Element: same class and equal value.
     */
    protected ChartElement(T value) {
        super(value);
    }
}
