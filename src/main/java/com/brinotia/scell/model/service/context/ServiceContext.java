package com.brinotia.scell.model.service.context;

import com.brinotia.scell.model.service.Object.GridMetrics;

/**
 * The grid metrics a cell overlay (a hyperlink marker) positions itself with.
 */
public interface ServiceContext extends GridMetrics {
}
