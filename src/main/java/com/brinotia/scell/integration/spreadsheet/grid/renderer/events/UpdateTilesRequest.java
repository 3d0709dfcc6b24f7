/*
 * An Event2 carrying tiles to update and a completeRelayout flag. Each TileData pairs the full
 * RenderData with a tile's PointAddress and its absolute position and size. All fields are public
 * and final and are set only by the constructors, which store the values as passed, with no
 * copying or checks.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer.events;

import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Collection;

public class UpdateTilesRequest extends Event2 {

    public final Collection<TileData> targets;
    public final boolean completeRelayout;

    public UpdateTilesRequest(Collection<TileData> targets, boolean completeRelayout) {
        this.targets = targets;
        this.completeRelayout = completeRelayout;
    }

    /**
     * One tile: the full RenderData, its address, and its absolute x and y with its width and
     * height.
     */
    public static class TileData {

        public final RenderData allRenderData;
        public final PointAddress pointAddress;
        public final double absoluteX;
        public final double absoluteY;
        public final double width;
        public final double height;

        public TileData(RenderData allRenderData, PointAddress pointAddress,
                        double absoluteX, double absoluteY, double width, double height) {
            this.allRenderData = allRenderData;
            this.pointAddress = pointAddress;
            this.absoluteX = absoluteX;
            this.absoluteY = absoluteY;
            this.width = width;
            this.height = height;
        }
    }

}
