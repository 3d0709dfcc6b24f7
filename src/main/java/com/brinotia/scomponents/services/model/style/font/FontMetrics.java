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
}
