package com.brinotia.scell.model.service.grid;

import com.brinotia.scomponents.services.model.geometry.AreaBounds;

/**
 * The layout of the rows and columns a renderer draws, with the rectangle of the visible area.
 */
public interface RenderingGridCalculator extends LayoutSource {

    /**
     * The rectangle currently shown; row and column positions come from LayoutSource.
     */
    AreaBounds getVisibleAreaRect();
}
