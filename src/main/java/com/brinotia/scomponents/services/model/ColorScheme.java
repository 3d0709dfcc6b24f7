/*
 * Immutable holder of exactly COLOR_COUNT non-null theme colors. The constructor checks the array
 * length and every entry before keeping a clone of the array. getColor checks the index through
 * checkThemeIndex. getColors hands out another clone, so callers cannot change the stored array.
 * Equality and hash compare the colors element by element.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Preconditions;

import java.util.Arrays;

/**
 * The twelve colors of a theme, by theme color index: dark 1, light 1, dark 2, light 2,
 * accent 1 to 6, hyperlink and followed hyperlink.
 */
public final class ColorScheme {
    public static final int COLOR_COUNT = 12;

    private final ARGB[] colors;

    public ColorScheme(ARGB[] colors) {
        Preconditions.checkNotNull(colors, "colors argument can not be null");
        Preconditions.checkArgument(colors.length == COLOR_COUNT,
                "A color scheme has " + COLOR_COUNT + " colors, given: " + colors.length);
        for (int i = 0; i < COLOR_COUNT; i++) {
            Preconditions.checkNotNull(colors[i], "The theme color " + i + " is not set");
        }
        // The clone is shallow: the array is private but the ARGB objects are the caller's.
        this.colors = colors.clone();
    }

    /**
     * Valid indexes run from 0 to 11; for example 12 or -1 fails the checkArgument call.
     */
    public static void checkThemeIndex(int themeColorIndex) {
        Preconditions.checkArgument(themeColorIndex >= 0 && themeColorIndex < COLOR_COUNT,
                "The theme color index is invalid: " + themeColorIndex);
    }

    public ARGB getColor(int themeColorIndex) {
        checkThemeIndex(themeColorIndex);
        return colors[themeColorIndex];
    }

    public ARGB[] getColors() {
        return colors.clone();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ColorScheme && Arrays.equals(colors, ((ColorScheme) o).colors);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(colors);
    }
}
