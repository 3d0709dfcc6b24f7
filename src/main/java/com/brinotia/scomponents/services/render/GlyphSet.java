/*
 * Stores one width per glyph index, with NaN marking glyphs not yet measured; a negative count
 * yields an empty set.
 */
package com.brinotia.scomponents.services.render;

import java.util.Arrays;

/**
 * A cache of the advance widths of a font's glyphs, measured at 100% zoom.
 */
public class GlyphSet implements ZoomScale {
    private final double[] widths;

    public GlyphSet(int glyphCount) {
        this.widths = new double[Math.max(0, glyphCount)];
        Arrays.fill(widths, Double.NaN);
    }

    public int getGlyphCount() {
        return widths.length;
    }

    public boolean hasWidth(int glyph) {
        return glyph >= 0 && glyph < widths.length && !Double.isNaN(widths[glyph]);
    }

    public double getWidth(int glyph) {
        // Gives 0.0 for an unmeasured or out-of-range glyph, so hasWidth is needed to tell that
        // apart from a real zero width.
        return hasWidth(glyph) ? widths[glyph] : 0.0;
    }

    public void setWidth(int glyph, double width) {
        // Out-of-range indices are ignored; storing NaN makes the glyph read as unmeasured again.
        if (glyph >= 0 && glyph < widths.length) {
            widths[glyph] = width;
        }
    }

    @Override
    public double getFactor() {
        return 1.0;
    }
}
