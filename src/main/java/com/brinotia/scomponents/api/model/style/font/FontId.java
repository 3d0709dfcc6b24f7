package com.brinotia.scomponents.api.model.style.font;

import java.util.Objects;

/**
 * Immutable identifier for a font.
 * Contains a font family name, font name, and style.
 */
public class FontId {
    /**
     * Font family name
     */
    public final String fontFamily;

    /**
     * Name of the font
     */
    public final String fontName;

    /**
     * Style used for the current font (bold/italic)
     */
    public final FontStyle style;

    /**
     * Constructs a new FontId object.
     *
     * @param fontFamily Font family name
     * @param fontName The actual name of the font
     * @param style Style of the font (bold/italic)
     */
    public FontId(String fontFamily, String fontName, FontStyle style) {
        // No null checks here. A null style makes hashCode and toString throw
        // NullPointerException.
        this.fontFamily = fontFamily;
        this.fontName = fontName;
        this.style = style;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FontId fontId = (FontId) o;

        // Two ids are equal only when family, name and style all match. A null family or name
        // matches only a null.
        return style == fontId.style && Objects.equals(fontFamily, fontId.fontFamily) &&
                Objects.equals(fontName, fontId.fontName);
    }

    @Override
    public int hashCode() {
        // Uses the style index, which is unique per style, so equal ids always hash equally.
        return Objects.hash(fontFamily, fontName, style.getStyleIndex());
    }

    @Override
    public String toString() {
        return "FontId{" +
                "fontFamily='" + fontFamily + '\'' +
                ", fontName='" + fontName + '\'' +
                ", style=" + style.name() +
                '}';
    }
}
