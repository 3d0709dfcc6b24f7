package com.brinotia.scomponents.services.render;

/**
 * The sides of a cell or range a border is applied to.
 */
public enum BorderSide {
    /**
     * Passed to Borders.withSide, NONE clears all four sides and ignores the border given.
     */
    NONE,
    ALL,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    OUTSIDE,
    INSIDE,
    INSIDE_VERTICAL,
    INSIDE_HORIZONTAL
}
