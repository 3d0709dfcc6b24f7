package com.brinotia.scell.prerender.data.model;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.geometry.Border2;

/**
 * A rectangular block of cells the grid is drawn in; its bounds are in points, relative to the top-left
 * corner of the visible area.
 */
public final class Tile {
    private final Range range;

    /**
     * The bounds are relative to the visible area. The painter subtracts their top and left to get
     * tile-relative positions, so they must match the viewport's positions of the cells.
     */
    public Tile(Address cells, Border2 bounds) {
        this.range = new Range(cells, bounds);
    }

    public Range getRange() {
        return range;
    }

    public static final class Range {
        private final Address cells;
        private final Border2 bounds;

        Range(Address cells, Border2 bounds) {
            this.cells = cells;
            this.bounds = bounds;
        }

        public Address getCells() {
            return cells;
        }

        public Border2 getBounds() {
            return bounds;
        }

        public PointAddress getLeftTop() {
            return cells.getTopLeft();
        }

        public double getWidth() {
            return bounds.getWidth();
        }

        public double getHeight() {
            return bounds.getHeight();
        }
    }
}
