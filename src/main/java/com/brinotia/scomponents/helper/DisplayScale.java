package com.brinotia.scomponents.helper;

/**
 * Scale of the display the UI runs on (1.0 on a standard-density screen).
 */
public interface DisplayScale {
    /**
     * X and Y are separate factors; callers must not assume they match.
     */
    float getFxScaleX();

    float getFxScaleY();
}
