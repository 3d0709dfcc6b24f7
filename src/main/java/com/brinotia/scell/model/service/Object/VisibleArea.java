package com.brinotia.scell.model.service.Object;

import com.brinotia.scell.model.service.visibility.VisibilityProvider;

/**
 * The rows and columns a grid view shows; the row and column headers draw one header per index.
 */
public interface VisibleArea extends IVisibleVectorSource, VisibilityProvider {
}
