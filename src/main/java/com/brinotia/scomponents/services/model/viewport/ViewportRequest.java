package com.brinotia.scomponents.services.model.viewport;

import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.area.VisibleArea;

/**
 * Asks for the layout of a viewport: the rows and columns that fit from the top-left cell into
 * the width and height, in points.
 */
public final class ViewportRequest extends VisibleArea {

    /**
     * Adds nothing to VisibleArea; the type alone marks the area as a layout request.
     */
    public ViewportRequest(PointAddress topLeft, double width, double height) {
        super(topLeft, width, height);
    }
}
