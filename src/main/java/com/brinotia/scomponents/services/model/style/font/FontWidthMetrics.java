/*
 * Width measures of a font: average, widest and space character width, glyph count, and the width
 * of a given string.
 */
package com.brinotia.scomponents.services.model.style.font;

public interface FontWidthMetrics {

    double getAverageCharWidth();

    double getMaxCharWidth();

    double getSpaceWidth();

    int getGlyphCount();

    double getStringWidth(String text);
}
