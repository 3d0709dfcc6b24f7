package com.brinotia.scell.model.service.Object;

/**
 * The rows and columns a viewport shows from its top-left start point (the start points of the
 * grid that the renderer computes).
 */
public interface RowColumnViewport extends GridMetrics, VisibleArea {
}
