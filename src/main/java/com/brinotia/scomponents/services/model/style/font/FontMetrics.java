package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.services.render.ZoomScale;

public interface FontMetrics {
    ZoomScale getGlyphs();

    double getLineHeight();

    double getAscent();

    double getDescent();

    double getAverageCharWidth();

    double getMaxCharWidth();

    double getSpaceWidth();

    int getGlyphCount();

    double getStringWidth(String text);

    /** Height of the glyphs: ascent plus descent. */
    default double getHeight() {
        // E.g. an ascent of 9.0 and a descent of 2.5 give 11.5. The result can differ from
        // getLineHeight.
        return getAscent() + getDescent();
    }

    /** Space kept between a cell edge and its text: a quarter of the digit width, as Excel pads columns. */
    default double getPadding() {
        // E.g. an average width of 7.0 gives 1.75.
        return getAverageCharWidth() / 4;
    }
}
