package com.brinotia.scomponents.services.render;

/**
 * A zoom factor applied to sheet sizes (1 = 100%).
 */
public interface ZoomScale {
    double PIXELS_PER_POINT = 96.0 / 72.0;

    double getFactor();

    default double apply(double value) {
        return value * getFactor();
    }

    // The zoomed size, never below zero.
    default double clamp(double value) {
        return Math.max(0.0, apply(value));
    }

    default double toPixels(double points) {
        // At factor 1.5, 12 points zoom to 18, which are 24 pixels.
        return apply(points) * PIXELS_PER_POINT;
    }
}
