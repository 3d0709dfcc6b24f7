/*
 * Pairs a color scheme with a font scheme; both must be non-null and stay fixed after
 * construction. StyleFactory stores an instance and can wrap one into a Theme.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.ColorScheme;
import com.brinotia.scomponents.services.model.style.font.FontFamilies;

public class StyleSchemes {
    private final ColorScheme colorScheme;
    private final FontFamilies fontScheme;

    public StyleSchemes(ColorScheme colorScheme, FontFamilies fontScheme) {
        Preconditions.checkNotNull(colorScheme, "colorScheme argument can not be null");
        Preconditions.checkNotNull(fontScheme, "fontScheme argument can not be null");

        this.colorScheme = colorScheme;
        this.fontScheme = fontScheme;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public FontFamilies getFontScheme() {
        return fontScheme;
    }
}
