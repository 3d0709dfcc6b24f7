package com.brinotia.scell.prerender.output;

import java.util.Collection;

/**
 * Receives the tiles the grid renderer has prepared.
 */
public interface TileRenderTarget {

    void clear();

    /**
     * @param completeRelayout every tile is drawn anew, not only the ones that were not shown yet
     */
    void draw(Collection<? extends TileRenderData> tiles, boolean completeRelayout);
}
