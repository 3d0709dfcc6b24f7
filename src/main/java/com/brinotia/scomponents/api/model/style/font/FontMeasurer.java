package com.brinotia.scomponents.api.model.style.font;

import com.brinotia.scomponents.services.model.style.font.Font;

/**
 * Interface for calculating string width and height for a given font.
 */
public interface FontMeasurer {

    /**
     * Calculates the width of the given string using the provided font.
     *
     * @param someString The string to be measured.
     * @param font The font used for measurement.
     * @return The width of the string.
     */
    double getStringWidth(String someString, Font font);

    /**
     * Calculates the height of the given string using the provided font.
     *
     * @param someString The string to be measured.
     * @param font The font used for measurement.
     * @return The height of the string.
     */
    double getStringHeight(String someString, Font font);
}
