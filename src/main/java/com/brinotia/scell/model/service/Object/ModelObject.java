package com.brinotia.scell.model.service.Object;

/**
 * The grid metrics a cell overlay (a formula error marker) positions itself with.
 */
public interface ModelObject extends GridMetrics {
}
