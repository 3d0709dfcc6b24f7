/*
 * Collects the channel values and a tint through chained setters, then build() applies the tint
 * and creates an ArgbColor. The int setters store values unchecked, so a channel outside 0..255
 * only fails later in the ArgbColor constructor. The double setters scale a 0..1 fraction to
 * 0..255 and reject anything else at once.
 */
package com.brinotia.scomponents.api.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;

public class ColorBuilder implements IColorBuilder {

    private int red = 0;
    private int green = 0;
    private int blue = 0;
    /**
     * Alpha starts at 0, so unless setA, setTransparency or from sets it, the built color has
     * alpha 0.
     */
    private int alpha = 0;
    private int tint = 0;

    @Override
    public ColorBuilder setR(int i) {
        this.red = i;
        return this;
    }

    @Override
    public IColorBuilder setR(double sourceValueMin0Max1) {
        red = toComponentValue(sourceValueMin0Max1);
        return this;
    }

    @Override
    public ColorBuilder setG(int i) {
        this.green = i;
        return this;
    }

    @Override
    public IColorBuilder setG(double sourceValueMin0Max1) {
        green = toComponentValue(sourceValueMin0Max1);
        return this;
    }

    @Override
    public ColorBuilder setB(int i) {
        this.blue = i;
        return this;
    }

    @Override
    public IColorBuilder setB(double sourceValueMin0Max1) {
        blue = toComponentValue(sourceValueMin0Max1);
        return this;
    }

    @Override
    public ColorBuilder setA(int i) {
        this.alpha = i;
        return this;
    }

    @Override
    public IColorBuilder setTint(int i) {
        this.tint = i;
        return this;
    }

    @Override
    public IColorBuilder setTransparency(int i) {
        this.alpha = i;
        return this;
    }

    @Override
    public IColor build() {

        // The tint is an int clamped to -1..1, so only three outcomes exist: -1 scales every
        // channel to 0, 1 lifts every channel to 255, and 0 leaves the channels unchanged. For
        // example, red 100 becomes 0, 255 or 100.
        int t = Math.max(-1, Math.min(1, tint));
        int r = t < 0 ? red * (1 + t) : red + (255 - red) * t;
        int g = t < 0 ? green * (1 + t) : green + (255 - green) * t;
        int b = t < 0 ? blue * (1 + t) : blue + (255 - blue) * t;
        return new ArgbColor(
                r, g, b, alpha);
    }

    @Override
    public IColorBuilder from(IColor color) {
        // Copies all four channels but leaves the tint as it was, so a tint set earlier still
        // applies in build().
        this.alpha = color.getA();
        this.red = color.getR();
        this.green = color.getG();
        this.blue = color.getB();
        return this;
    }

    private static int toComponentValue(double sourceValueMin0Max1) {
        // The negated test also rejects NaN, because every comparison with NaN is false.
        if (!(sourceValueMin0Max1 >= 0 && sourceValueMin0Max1 <= 1)) {
            throw new AssertionError("source value must be between 0.0 and 1.0");
        }
        // Rounds rather than truncates: 0.5 gives 127.5, which becomes 128.
        return (int) Math.round(sourceValueMin0Max1 * 255);
    }
}
