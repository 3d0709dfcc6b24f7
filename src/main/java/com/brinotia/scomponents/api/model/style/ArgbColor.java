/*
 * Holds one color as a single packed int with the alpha, red, green and blue channels at bits 24,
 * 16, 8 and 0. The constructors check and pack the channels, the getters shift and mask them back
 * out, and createBuilder hands the same channel values to a ColorBuilder for editing.
 */
package com.brinotia.scomponents.api.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;

public class ArgbColor implements IColor {

    /**
     * Packed as 0xAARRGGBB, so opaque red (255, 0, 0, 255) is stored as 0xFFFF0000, which is a
     * negative int.
     */
    private final int argb;

    public ArgbColor(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public ArgbColor(int r, int g, int b, int a) {
        // Each channel must be within 0..255, or an AssertionError is thrown before anything is
        // packed.
        if (!(0 <= a && a <= 255)) {
            throw new AssertionError("a argument is out of range 0..255");
        }
        if (!(0 <= r && r <= 255)) {
            throw new AssertionError("r argument is out of range 0..255");
        }
        if (!(0 <= g && g <= 255)) {
            throw new AssertionError("g argument is out of range 0..255");
        }
        if (!(0 <= b && b <= 255)) {
            throw new AssertionError("b argument is out of range 0..255");
        }

        this.argb = ((a & 0xFF) << 24) |
                ((r & 0xFF) << 16) |
                ((g & 0xFF) << 8) |
                ((b & 0xFF));
    }

    @Override
    public int getA() {
        // The arithmetic shift copies the sign bit when alpha is 128 or more, so the 0xFF mask is
        // what keeps the result within 0..255.
        return ((argb >> 24) & 0xFF);
    }

    @Override
    public int getR() {
        return ((argb >> 16) & 0xFF);
    }

    @Override
    public int getG() {
        return ((argb >> 8) & 0xFF);
    }

    @Override
    public int getB() {
        return ((argb) & 0xFF);
    }

    @Override
    public int getARGB() {
        return argb;
    }

    @Override
    public IColorBuilder createBuilder() {
        return new ColorBuilder().setR(getR())
                .setB(getB())
                .setG(getG())
                .setTransparency(getA());
    }

}
