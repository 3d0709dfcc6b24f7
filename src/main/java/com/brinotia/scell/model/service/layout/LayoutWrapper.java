package com.brinotia.scell.model.service.layout;

/**
 * The frame of a drawing on the sheet, in points.
 */
public interface LayoutWrapper {

    /**
     * These describe the unrotated frame: its top-left corner, then its size.
     */
    double getX();

    double getY();

    double getWidth();

    double getHeight();
}
