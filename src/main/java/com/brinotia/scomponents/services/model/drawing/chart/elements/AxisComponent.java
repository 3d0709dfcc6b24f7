package com.brinotia.scomponents.services.model.drawing.chart.elements;

/**
 * Marks a chart-group element that describes the group's axes (ids, grouping); the chart options keep them.
 */
public interface AxisComponent {
}
