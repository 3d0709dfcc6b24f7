/*
 * Collects theme colors and the major and minor font families into two inner builders, then makes
 * a StyleSchemes from both on build. Each setter writes straight into its inner builder and
 * returns this builder, so calls can be chained in any order.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.services.model.style.font.FontFamiliesBuilder;

/**
 * Builds the color and font schemes of a theme.
 */
public final class StyleSchemesBuilder {
    /**
     * Receives the values from the twelve color setters, dark1 through followedHyperlink.
     */
    private final ColorSchemeBuilder colors = ColorSchemeBuilder.create();
    private final FontFamiliesBuilder fonts = FontFamiliesBuilder.create();

    private StyleSchemesBuilder() {
    }

    public static StyleSchemesBuilder create() {
        return new StyleSchemesBuilder();
    }

    /**
     * The major and minor families go into the FontFamilies that DefaultStyleFactory.createFont
     * reads; fonts with no scheme use the minor one.
     */
    public StyleSchemesBuilder majorFont(String family) {
        fonts.setMajorFamily(family);
        return this;
    }

    public StyleSchemesBuilder minorFont(String family) {
        fonts.setMinorFamily(family);
        return this;
    }

    /**
     * Colors are packed ARGB ints passed on unchanged to the color builder.
     */
    public StyleSchemesBuilder dark1(int argb) {
        colors.setDark1(argb);
        return this;
    }

    public StyleSchemesBuilder light1(int argb) {
        colors.setLight1(argb);
        return this;
    }

    public StyleSchemesBuilder dark2(int argb) {
        colors.setDark2(argb);
        return this;
    }

    public StyleSchemesBuilder light2(int argb) {
        colors.setLight2(argb);
        return this;
    }

    public StyleSchemesBuilder accent1(int argb) {
        colors.setAccent1(argb);
        return this;
    }

    public StyleSchemesBuilder accent2(int argb) {
        colors.setAccent2(argb);
        return this;
    }

    public StyleSchemesBuilder accent3(int argb) {
        colors.setAccent3(argb);
        return this;
    }

    public StyleSchemesBuilder accent4(int argb) {
        colors.setAccent4(argb);
        return this;
    }

    public StyleSchemesBuilder accent5(int argb) {
        colors.setAccent5(argb);
        return this;
    }

    public StyleSchemesBuilder accent6(int argb) {
        colors.setAccent6(argb);
        return this;
    }

    public StyleSchemesBuilder hyperlink(int argb) {
        colors.setHyperlink(argb);
        return this;
    }

    public StyleSchemesBuilder followedHyperlink(int argb) {
        colors.setFollowedHyperlink(argb);
        return this;
    }

    public StyleSchemes build() {
        // Builds both inner builders at this call and combines the color scheme and font families
        // into one StyleSchemes.
        return new StyleSchemes(colors.build(), fonts.build());
    }
}
