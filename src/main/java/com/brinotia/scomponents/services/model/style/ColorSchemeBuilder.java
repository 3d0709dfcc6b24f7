/*
 * Assembles a ColorScheme from twelve theme color slots, starting either empty or from an existing
 * scheme's colors. Each named setter writes a fixed slot: dark1 is 0, light1 is 1, dark2 is 2,
 * light2 is 3, accents 1 to 6 are 4 to 9, hyperlink is 10 and followed hyperlink is 11. Every
 * setter funnels into setColor, which validates the index before writing. The int overloads first
 * wrap the raw value with ARGB.create, and build hands the current array to a new ColorScheme.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.ColorScheme;

public final class ColorSchemeBuilder {
    /**
     * Slots are indexed by theme color index; setters write into this array in place and return
     * the builder for chaining.
     */
    private ARGB[] colors;

    private ColorSchemeBuilder(ColorScheme colorScheme) {
        colors = colorScheme.getColors();
    }

    private ColorSchemeBuilder() {
        // A fresh builder starts with all twelve slots null, and any slot left unset reaches
        // ColorScheme as null.
        colors = new ARGB[12];
    }

    public static ColorSchemeBuilder fromScheme(ColorScheme colorScheme) {
        return new ColorSchemeBuilder(colorScheme);
    }

    public static ColorSchemeBuilder create() {
        return new ColorSchemeBuilder();
    }

    public ColorSchemeBuilder setColor(int themeColorIndex, ARGB color) {
        // The index is checked by ColorScheme's own rule before the array write, so named setters
        // and direct index calls follow the same range.
        ColorScheme.checkThemeIndex(themeColorIndex);
        // The color is not checked, so a null can be stored in a slot.
        colors[themeColorIndex] = color;
        return this;
    }

    public ColorSchemeBuilder setColor(int themeColorIndex, int argb) {
        // An int value is wrapped into an ARGB and then goes through the same index check and
        // write as the ARGB overload.
        return setColor(themeColorIndex, ARGB.create(argb));
    }

    public ColorSchemeBuilder setLight1(ARGB color) {
        return setColor(1, color);
    }

    public ColorSchemeBuilder setLight1(int argb) {
        return setLight1(ARGB.create(argb));
    }

    public ColorSchemeBuilder setAccent2(ARGB color) {
        return setColor(5, color);
    }

    public ColorSchemeBuilder setDark1(int argb) {
        return setDark1(ARGB.create(argb));
    }

    public ColorSchemeBuilder setLight2(ARGB color) {
        return setColor(3, color);
    }

    public ColorSchemeBuilder setLight2(int argb) {
        return setLight2(ARGB.create(argb));
    }

    public ColorSchemeBuilder setDark1(ARGB color) {
        return setColor(0, color);
    }

    public ColorSchemeBuilder setDark2(int argb) {
        return setDark2(ARGB.create(argb));
    }

    public ColorSchemeBuilder setDark2(ARGB color) {
        return setColor(2, color);
    }

    public ColorSchemeBuilder setAccent1(int argb) {
        return setAccent1(ARGB.create(argb));
    }

    public ColorSchemeBuilder setAccent1(ARGB color) {
        return setColor(4, color);
    }

    public ColorSchemeBuilder setAccent2(int argb) {
        return setAccent2(ARGB.create(argb));
    }

    public ColorSchemeBuilder setAccent3(ARGB color) {
        return setColor(6, color);
    }

    public ColorSchemeBuilder setAccent3(int argb) {
        return setAccent3(ARGB.create(argb));
    }

    public ColorSchemeBuilder setAccent4(ARGB color) {
        return setColor(7, color);
    }

    public ColorSchemeBuilder setAccent4(int argb) {
        return setAccent4(ARGB.create(argb));
    }

    public ColorSchemeBuilder setAccent5(ARGB color) {
        return setColor(8, color);
    }

    public ColorSchemeBuilder setAccent5(int argb) {
        return setAccent5(ARGB.create(argb));
    }

    public ColorSchemeBuilder setAccent6(ARGB color) {
        return setColor(9, color);
    }

    public ColorSchemeBuilder setAccent6(int argb) {
        return setAccent6(ARGB.create(argb));
    }

    public ColorSchemeBuilder setHyperlink(ARGB color) {
        return setColor(10, color);
    }

    public ColorSchemeBuilder setHyperlink(int argb) {
        return setHyperlink(ARGB.create(argb));
    }

    public ColorSchemeBuilder setFollowedHyperlink(ARGB color) {
        return setColor(11, color);
    }

    public ColorSchemeBuilder setFollowedHyperlink(int argb) {
        return setFollowedHyperlink(ARGB.create(argb));
    }

    /**
     * Each call builds a scheme from the array as it stands at that moment, so later setter calls
     * on this builder still write into that same array.
     */
    public ColorScheme build() {
        return new ColorScheme(colors);
    }
}
