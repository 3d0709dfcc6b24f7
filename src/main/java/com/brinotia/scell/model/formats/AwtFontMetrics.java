/*
 * Measures a font with AWT. The constructor builds the AWT font and stores the line metrics and
 * three widths once, so most getters just return stored values. Every measurement uses one shared
 * render context with an identity transform, so results are in units of the font size.
 */
package com.brinotia.scell.model.formats;

import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.render.GlyphSet;
import com.brinotia.scomponents.services.render.ZoomScale;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;

/**
 * Metrics of a font in points, measured with AWT (works headless).
 */
final class AwtFontMetrics implements FontMetrics {
    /**
     * Antialiasing and fractional metrics are both on, so widths are not rounded to whole pixels.
     */
    private static final FontRenderContext CONTEXT = new FontRenderContext(new AffineTransform(), true, true);

    private final java.awt.Font awtFont;
    private final LineMetrics lineMetrics;
    private final double averageCharWidth;
    private final double maxCharWidth;
    private final double spaceWidth;
    private GlyphSet glyphs;

    AwtFontMetrics(Font font) {
        int style = (font.isBold() ? java.awt.Font.BOLD : 0) | (font.isItalic() ? java.awt.Font.ITALIC : 0);
        // The font is built at size 1 and then derived to a float size, which keeps fractional
        // sizes such as 10.5.
        this.awtFont = new java.awt.Font(font.getFamily(), style, 1).deriveFont((float) font.getSize());
        // The sample string holds a capital and a descender; ascent, descent and line height all
        // come from these metrics.
        this.lineMetrics = awtFont.getLineMetrics("Xg", CONTEXT);
        // The mean digit width is the bounds of the ten digits divided by ten, so 55.6 / 10 gives
        // 5.56.
        this.averageCharWidth = width("0123456789") / 10.0;
        this.maxCharWidth = awtFont.getMaxCharBounds(CONTEXT).getWidth();
        this.spaceWidth = width(" ");
    }

    private double width(String text) {
        return awtFont.getStringBounds(text, CONTEXT).getWidth();
    }

    @Override
    public ZoomScale getGlyphs() {
        // The glyph set is made on the first call from the glyph count and reused after that.
        if (glyphs == null) {
            glyphs = new GlyphSet(getGlyphCount());
        }
        return glyphs;
    }

    @Override
    public double getLineHeight() {
        return lineMetrics.getHeight();
    }

    @Override
    public double getAscent() {
        return lineMetrics.getAscent();
    }

    @Override
    public double getDescent() {
        return lineMetrics.getDescent();
    }

    @Override
    public double getAverageCharWidth() {
        return averageCharWidth;
    }

    @Override
    public double getMaxCharWidth() {
        return maxCharWidth;
    }

    @Override
    public double getSpaceWidth() {
        return spaceWidth;
    }

    @Override
    public int getGlyphCount() {
        return awtFont.getNumGlyphs();
    }

    @Override
    public double getStringWidth(String text) {
        // Null or empty text measures 0 without calling AWT.
        return text == null || text.isEmpty() ? 0.0 : width(text);
    }
}
