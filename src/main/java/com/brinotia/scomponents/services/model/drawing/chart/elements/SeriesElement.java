package com.brinotia.scomponents.services.model.drawing.chart.elements;

/**
 * Marks a series element the chart readers attach to every series (fill, format, labels, markers).
 */
public interface SeriesElement {
}
