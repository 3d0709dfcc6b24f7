package com.brinotia.scomponents.services.render;

/**
 * Finds the pixels per inch of the display.
 */
public interface PpiResolver {
    /**
     * At 96 pixels per inch one point spans 96 / 72, about 1.33 pixels.
     */
    double resolvePpi();
}
