/*
 * Mutable builder for FontFamilies that starts either empty or from an existing instance. build
 * passes both names to the FontFamilies constructor, which rejects null, so after create() both
 * setters must be called first.
 */
package com.brinotia.scomponents.services.model.style.font;

public final class FontFamiliesBuilder {
    private String minorFamily;
    private String majorFamily;

    private FontFamiliesBuilder(FontFamilies fontFamilies) {
        minorFamily = fontFamilies.getMinorFamily();
        majorFamily = fontFamilies.getMajorFamily();
    }

    /**
     * Both names start as null here.
     */
    private FontFamiliesBuilder() {
    }

    public static FontFamiliesBuilder fromFamilies(FontFamilies f) {
        return new FontFamiliesBuilder(f);
    }

    public static FontFamiliesBuilder create() {
        return new FontFamiliesBuilder();
    }

    public FontFamiliesBuilder setMinorFamily(String minorFamily) {
        this.minorFamily = minorFamily;
        return this;
    }

    public FontFamiliesBuilder setMajorFamily(String majorFamily) {
        this.majorFamily = majorFamily;
        return this;
    }

    public FontFamilies build() {
        return new FontFamilies(minorFamily, majorFamily);
    }
}
