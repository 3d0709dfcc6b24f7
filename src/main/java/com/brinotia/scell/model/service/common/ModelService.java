package com.brinotia.scell.model.service.common;

import com.brinotia.scell.model.service.Object.GridMetrics;

/**
 * The grid metrics a cell overlay (a comment marker) positions itself with.
 */
public interface ModelService extends GridMetrics {
}
