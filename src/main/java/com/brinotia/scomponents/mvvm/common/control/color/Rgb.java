/*
 * Immutable colour value with four int channels, whose alpha defaults to 255. Instances are
 * compared by value and a few shared preset colours are offered.
 */
package com.brinotia.scomponents.mvvm.common.control.color;

import java.util.Objects;

/**
 * Rgb color format
 */
public class Rgb {
    /**
     * Shared preset instances; because Rgb compares by value, any Rgb built with the same channels
     * equals these.
     */
    public static final class Colors {
        public static Rgb darkGray = new Rgb(169, 169, 169);
        public static Rgb dimGray = new Rgb(105, 105, 105);
        public static Rgb black = new Rgb(0, 0, 0);
        public static Rgb white = new Rgb(255, 255, 255);
        public static Rgb red = new Rgb(255, 0, 0);
    }

    final public int alpha;
    final public int red;
    final public int green;
    final public int blue;

    public Rgb(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    /**
     * Channels are stored exactly as given with no range check, while ColorUtils.toColor expects
     * each one within 0–255.
     */
    public Rgb(int red, int green, int blue, int alpha) {
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass means an instance of a subclass never equals a plain Rgb, even with
        // identical channels.
        if (o == null || getClass() != o.getClass()) return false;

        Rgb rgb = (Rgb) o;

        return alpha == rgb.alpha && red == rgb.red && green == rgb.green && blue == rgb.blue;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal colours always share a hash
        // code.
        return Objects.hash(alpha, red, green, blue);
    }
}
