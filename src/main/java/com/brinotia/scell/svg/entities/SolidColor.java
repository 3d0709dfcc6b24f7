/*
 * Wraps one ARGB int. format writes its RGB part through the formatter, getOpacity derives the
 * alpha, and equality and hash use the int alone.
 */
package com.brinotia.scell.svg.entities;

/**
 * A plain colour given as ARGB; its alpha becomes the opacity.
 */
public final class SolidColor implements SvgPaint {
    private final int argb;

    public SolidColor(int argb) {
        this.argb = argb;
    }

    public int getArgb() {
        return argb;
    }

    @Override
    public CharSequence format(SvgFormatter formatter) {
        return formatter.formatColor(argb);
    }

    @Override
    public double getOpacity() {
        // The unsigned shift takes the top byte; for example, 0x80FF0000 gives 128/255, about
        // 0.502.
        return ((argb >>> 24) & 0xFF) / 255.0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SolidColor && ((SolidColor) o).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
