/*
 * Holds a theme's minor and major font family names and picks one by FontSchemeType;
 * ThemeFont.update uses getFamily to take its family from here.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.enums.FontSchemeType;
import com.brinotia.scomponents.helper.Preconditions;

public class FontFamilies {
    private final String minorFamily;
    private final String majorFamily;

    public FontFamilies(String minorFamily, String majorFamily) {
        Preconditions.checkNotNull(minorFamily,"minorFontFamily argument can not be null");
        Preconditions.checkNotNull(majorFamily,"minorFontFamily argument can not be null");
        this.minorFamily = minorFamily;
        this.majorFamily = majorFamily;
    }

    public String getMinorFamily() {
        return minorFamily;
    }

    public String getMajorFamily() {
        return majorFamily;
    }

    /**
     * MAJOR gives the major family and MINOR the minor one; any other value throws
     * IllegalArgumentException, and a null id makes the switch throw NullPointerException.
     */
    public String getFamily(FontSchemeType id) {
        switch (id){
            case MAJOR:
                return getMajorFamily();
            case MINOR:
                return getMinorFamily();
        }
        throw new IllegalArgumentException("This font does not depend on the theme.");
    }
}
