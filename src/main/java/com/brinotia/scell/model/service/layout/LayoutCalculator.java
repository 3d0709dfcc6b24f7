package com.brinotia.scell.model.service.layout;

import com.brinotia.scomponents.services.model.drawing.Transform;
import com.brinotia.scomponents.services.model.geometry.Border2;

/**
 * The frame of an anchored drawing on the sheet with its rotation: the bounding box of the rotated
 * frame, and where the frame lies inside that box.
 */
public interface LayoutCalculator extends LayoutWrapper {

    /**
     * The drawing's shape transform. Its rotation, in degrees, sets the bounding box and the
     * offsets below.
     */
    Transform getTransform();

    /** The axis-aligned box around the rotated frame. */
    Border2 getBoundingBox();

    /** How far the frame's left edge lies right of the bounding box's left edge. */
    double getLeftOffset();

    /** How far the frame's top edge lies below the bounding box's top edge. */
    double getTopOffset();
}
