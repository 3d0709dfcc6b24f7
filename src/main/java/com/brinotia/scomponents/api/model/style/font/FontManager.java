package com.brinotia.scomponents.api.model.style.font;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;

import java.util.Set;

/**
 * Knows which fonts the application can draw text with.
 */
public interface FontManager {

    /**
     * @return the fonts registered from font folders
     */
    Set<IFontProperties> getAvailableFonts();

    /**
     * @return whether the family can be drawn in the style, from a registered font file or an installed font
     */
    boolean isAvailable(String family, FontStyle style);
}
