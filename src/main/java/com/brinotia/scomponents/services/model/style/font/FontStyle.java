/*
 * Maps a font's bold and italic flags to one of four styles.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.common.api.utils.EnumItem;

public enum FontStyle implements EnumItem {
    REGULAR,
    BOLD,
    ITALIC,
    BOLD_ITALIC;

    public static FontStyle getByFont(Font font) {
        return getByProperties(font.isBold(), font.isItalic());
    }

    public static FontStyle getByProperties(boolean isBold, boolean isItalic) {

        // The combined case has to be tested first, because bold alone would also match.
        if (isBold && isItalic) {
            return BOLD_ITALIC;
        }

        if (isBold) {
            return BOLD;
        }

        if (isItalic) {
            return ITALIC;
        }

        return REGULAR;
    }
}
