package com.brinotia.scell.service.handlers.font;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILocationsProvider;

import java.util.Set;

/**
 * The font files that workbooks can use, added from folders.
 */
public interface FontCache {
    /** Registers the font files found in the locations; returns the fonts they hold. */
    Set<IFontProperties> loadFonts(ILocationsProvider locations);

    /** Every font registered so far. */
    Set<IFontProperties> getAvailable();
}
