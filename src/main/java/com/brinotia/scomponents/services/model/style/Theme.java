/*
 * Adds a name to the color and font schemes of StyleSchemes, falling back to DEFAULT_NAME.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.services.model.ColorScheme;
import com.brinotia.scomponents.services.model.style.font.FontFamilies;

/**
 * The theme of a workbook: its name with its color and font schemes.
 */
public class Theme extends StyleSchemes {
    public static final String DEFAULT_NAME = "Office Theme";

    private final String name;

    public Theme(String name, ColorScheme colorScheme, FontFamilies fontScheme) {
        super(colorScheme, fontScheme);
        // A null name becomes DEFAULT_NAME, so getName never returns null.
        this.name = name != null ? name : DEFAULT_NAME;
    }

    public Theme(StyleSchemes schemes) {
        // Gives plain schemes the default name and reuses their color and font schemes.
        this(DEFAULT_NAME, schemes.getColorScheme(), schemes.getFontScheme());
    }

    public String getName() {
        return name;
    }
}
