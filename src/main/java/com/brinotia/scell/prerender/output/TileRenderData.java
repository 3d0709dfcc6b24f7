/*
 * Pairs a tile with its prepared render data. The tile's position is not stored; it is worked out
 * from the tile's range each time it is asked for.
 */
package com.brinotia.scell.prerender.output;

import com.brinotia.scell.prerender.data.model.Tile;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scomponents.services.model.geometry.Point;

/**
 * What to draw in one tile and where the tile lies, in points.
 */
public class TileRenderData {
    private final Tile tile;
    private final RenderData renderData;

    public TileRenderData(Tile tile, RenderData renderData) {
        this.tile = tile;
        this.renderData = renderData;
    }

    public Tile getTile() {
        return tile;
    }

    /**
     * Builds a new Point on each call from the left and top of the tile range's bounds.
     */
    public Point getPosition() {
        return new Point(tile.getRange().getBounds().getLeft(), tile.getRange().getBounds().getTop());
    }

    public RenderData getRenderData() {
        return renderData;
    }
}
