package com.brinotia.scomponents.services.render;

/**
 * The resolution (dots per inch) used to turn points into pixels.
 */
public interface DpiProvider {
    /**
     * With 72 points per inch, 96 dpi makes one point 4/3 of a pixel.
     */
    double getDpi();
}
