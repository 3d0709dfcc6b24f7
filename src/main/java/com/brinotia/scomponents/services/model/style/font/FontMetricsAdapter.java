/*
 * Merges a height source and a width source into one FontMetrics by forwarding each call to
 * whichever source holds that measure; only the glyph set is built locally.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.services.render.GlyphSet;
import com.brinotia.scomponents.services.render.ZoomScale;

public class FontMetricsAdapter implements FontMetrics {
    private final IFontHeightMetrics heightMetrics;
    private final FontWidthMetrics widthMetrics;
    /**
     * Created on the first getGlyphs call, sized by the width source's glyph count, and reused
     * afterwards.
     */
    private GlyphSet glyphCache;

    public FontMetricsAdapter(IFontHeightMetrics heightMetrics, FontWidthMetrics widthMetrics) {
        this.heightMetrics = heightMetrics;
        this.widthMetrics = widthMetrics;
    }

    @Override
    public ZoomScale getGlyphs() {
        if (this.glyphCache == null) {
            this.glyphCache = new GlyphSet(this.widthMetrics.getGlyphCount());
        }

        return this.glyphCache;
    }

    @Override
    public double getLineHeight() {
        return this.heightMetrics.getLineHeight();
    }

    @Override
    public double getAscent() {
        return this.heightMetrics.getAscent();
    }

    /**
     * The descent comes from the height source's getDescentPt.
     */
    @Override
    public double getDescent() {
        return this.heightMetrics.getDescentPt();
    }

    @Override
    public double getAverageCharWidth() {
        return this.widthMetrics.getAverageCharWidth();
    }

    @Override
    public double getMaxCharWidth() {
        return this.widthMetrics.getMaxCharWidth();
    }

    @Override
    public double getSpaceWidth() {
        return this.widthMetrics.getSpaceWidth();
    }

    @Override
    public int getGlyphCount() {
        return this.widthMetrics.getGlyphCount();
    }

    @Override
    public double getStringWidth(String text) {
        return this.widthMetrics.getStringWidth(text);
    }
}
