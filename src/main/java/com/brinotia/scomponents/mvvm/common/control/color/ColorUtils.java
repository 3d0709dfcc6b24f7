/*
 * Converts between Rgb, which has 0–255 integer channels, and JavaFX Color, which has 0.0–1.0
 * channels, returning null for null input in both directions.
 */
package com.brinotia.scomponents.mvvm.common.control.color;

import javafx.scene.paint.Color;

public class ColorUtils {
    public static final double MAX_CHANNEL = 255.0;

    public static Color toColor(Rgb value) {
        if (value == null) { return null; }

        // Dividing by 255 maps 255 to 1.0 and 128 to about 0.502. The Color constructor throws
        // IllegalArgumentException when a channel falls outside 0–255 before scaling.
        return new Color(
                value.red / MAX_CHANNEL,
                value.green / MAX_CHANNEL,
                value.blue / MAX_CHANNEL,
                value.alpha / MAX_CHANNEL);
    }

    /**
     * Converts the color channels; the alpha of the result is always opaque.
     */
    public static Rgb toRgb(Color value) {
        if (value == null) { return null; }

        // The int cast truncates rather than rounds: a channel of 0.5 gives 127.5 and becomes 127,
        // so a round trip can drop a step.
        return new Rgb(
                (int)(value.getRed() * MAX_CHANNEL),
                (int)(value.getGreen() * MAX_CHANNEL),
                (int)(value.getBlue() * MAX_CHANNEL));
    }
}
