package com.brinotia.scomponents.api.model.style.font;

import java.util.Objects;

/**
 * Generic key based on style: bold, italic, and size.
 *
 * @param <TFontSize> The type used to represent font size.
 */
public class FontSizeKey<TFontSize> {

    /**
     * Indicates whether the font is bold
     */
    public final boolean bold;

    /**
     * Indicates whether the font is italic
     */
    public final boolean italic;

    /**
     * Font size of generic type
     */
    public final TFontSize size;

    /**
     * Constructs a new key.
     *
     * @param bold Whether the font is bold
     * @param italic Whether the font is italic
     * @param size Font size of generic type
     */
    public FontSizeKey(boolean bold, boolean italic, TFontSize size) {
        // Size may be null; equals and hashCode accept that.
        this.bold = bold;
        this.italic = italic;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass check ignores the type argument, so keys with different TFontSize types can
        // still be compared.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FontSizeKey<?> that = (FontSizeKey<?>) o;
        // Size uses its own equals, so a Double 11.0 does not equal an Integer 11. Keys meant to
        // match must use the same size type.
        return Objects.equals(bold, that.bold)
                && Objects.equals(italic, that.italic)
                && Objects.equals(size, that.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bold, italic, size);
    }
}
