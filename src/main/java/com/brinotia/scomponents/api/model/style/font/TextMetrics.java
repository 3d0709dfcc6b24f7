package com.brinotia.scomponents.api.model.style.font;

/**
 * Interface for calculating string width and height for a given font.
 */
public interface TextMetrics {
    /**
     * Calculates the width of a given string using the current font.
     *
     * @param someString string to be measured
     * @return width of the string
     */
    double getStringWidth(String someString);

    /**
     * Calculates the height of a given string using the current font.
     *
     * @param someString string to be measured
     * @return height of the string
     */
    double getStringHeight(String someString);
}
