package com.brinotia.scomponents.services.font;

import java.io.InputStream;
import java.nio.file.Path;

/**
 * Loads the fonts of a font file in the UI toolkit's font type.
 *
 * @param <TFont> the toolkit's font type
 * @param <TFontSize> type of the font size; a null size means the toolkit's default
 */
public interface FontSupplier<TFont, TFontSize> {
    /**
     * Returns an array because one file can hold more than one font.
     */
    TFont[] loadFontsFromFile(Path file, TFontSize size);

    TFont[] loadFontsFromStream(InputStream stream, TFontSize size);
}
