package com.brinotia.scomponents.api.model.style.font;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;

import java.util.Objects;

/**
 * Immutable implementation of {@link IFontProperties} representing a font family and its style.
 * Wraps a font family name and a {@link FontStyle} (e.g. bold/italic).
 */
public class FontFamilyProperties implements IFontProperties {

    /**
     * Font family name (e.g., "Calibri", "Times New Roman")
     */
    private final String fontFamily;

    /**
     * Style of the font (e.g., regular, bold, italic, bold-italic)
     */
    private final FontStyle style;

    /**
     * Constructs a FontFamilyProperties instance.
     *
     * @param fontFamily Name of the font family
     * @param style Font style to apply
     */
    public FontFamilyProperties(String fontFamily, FontStyle style) {
        // Style is not checked. A null style makes isBold, isItalic and hashCode throw
        // NullPointerException.
        this.fontFamily = fontFamily;
        this.style = style;
    }

    @Override
    public boolean isBold() {
        return style.isBold();
    }

    @Override
    public boolean isItalic() {
        return style.isItalic();
    }

    @Override
    public String getFontFamily() {
        return fontFamily;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FontFamilyProperties that = (FontFamilyProperties) o;

        // Style is compared by enum identity. A null fontFamily equals only another null
        // fontFamily.
        return style == that.style && Objects.equals(fontFamily, that.fontFamily);
    }

    @Override
    public int hashCode() {
        // Hashes the style index instead of the enum itself. Each style has a distinct index, so
        // this stays consistent with equals.
        return Objects.hash(style.getStyleIndex(), fontFamily);
    }

    @Override
    public String toString() {
        // Italic is appended before Bold, giving for example "<family> Italic Bold".
        return fontFamily + (isItalic() ? " Italic" : "") + (isBold() ? " Bold" : "");
    }
}
