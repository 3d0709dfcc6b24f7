package com.brinotia.scomponents.services.render;

/**
 * Units of lengths on the sheet and on the screen.
 */
public enum DimensionType {
    PIXELS,
    /**
     * DimensionConverter converts every other unit through POINTS.
     */
    POINTS,
    TWIPS,
    INCHES,
    CENTIMETERS,
    MILLIMETERS
}
