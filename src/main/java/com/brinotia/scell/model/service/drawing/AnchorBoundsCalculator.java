/*
 * Computes the rectangle, in points, that encloses a rotated anchored drawing: it wraps a
 * LayoutCalculatorImpl built from the anchor and the rendering grid, then converts that layout's
 * bounding box.
 */
package com.brinotia.scell.model.service.drawing;

import com.brinotia.scell.model.service.grid.RenderingGridCalculator;
import com.brinotia.scell.model.service.layout.LayoutCalculator;
import com.brinotia.scell.model.service.layout.LayoutCalculatorImpl;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.render.DimensionType;

/**
 * Where an anchored drawing lies on the rendered grid, in points, rotation included.
 */
public final class AnchorBoundsCalculator {
    private final LayoutCalculator layout;

    private AnchorBoundsCalculator(LayoutCalculator layout) {
        this.layout = layout;
    }

    /**
     * The layout is built at once, so an anchor type it does not handle fails here with
     * IllegalArgumentException.
     */
    public static AnchorBoundsCalculator calculate(Anchor anchor, RenderingGridCalculator grid) {
        return new AnchorBoundsCalculator(new LayoutCalculatorImpl(grid, anchor));
    }

    /** The box around the (rotated) drawing. */
    public AreaBounds getBounds() {
        Border2 box = layout.getBoundingBox();
        // Border2 is read edge by edge and passed on in left, top, right, bottom order.
        return AreaBounds.of(box.getLeft(), box.getTop(), box.getRight(), box.getBottom(), DimensionType.POINTS);
    }
}
