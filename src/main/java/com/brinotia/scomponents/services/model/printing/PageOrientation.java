package com.brinotia.scomponents.services.model.printing;

import java.util.Locale;

/**
 * Orientation of printed pages.
 */
public enum PageOrientation {
    DEFAULT,
    PORTRAIT,
    LANDSCAPE;

    /**
     * @param text orientation name in any case, such as "landscape"
     * @return the orientation, or DEFAULT when the text names none
     */
    public static PageOrientation valueOfText(String text) {
        if (text != null) {
            for (PageOrientation orientation : values()) {
                // Trimming and Locale.ROOT make "  Landscape " match on any default locale.
                if (orientation.name().equals(text.trim().toUpperCase(Locale.ROOT))) {
                    return orientation;
                }
            }
        }
        // Null, unknown and empty text all give DEFAULT; this never throws.
        return DEFAULT;
    }
}
