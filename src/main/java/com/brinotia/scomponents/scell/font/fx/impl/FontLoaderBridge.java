package com.brinotia.scomponents.scell.font.fx.impl;

import com.brinotia.scomponents.scell.support.fx.font.FontLoader;

import java.io.InputStream;
import java.nio.file.Path;

import javafx.scene.text.Font;

/**
 * Loads JavaFX fonts from font files and streams; a file or stream that can't be read gives no fonts.
 */
public class FontLoaderBridge {

    private final FontLoader loader = new FontLoader();

    /**
     * Returns whatever the loader returns for the file, without the null check of the stream
     * variant.
     */
    public Font[] loadFontsFromFile(Path file, double size) {
        return loader.loadFonts(file, size);
    }

    public Font[] loadFontsFromStream(InputStream stream, double size) {
        // A null stream and a null result from the loader both become an empty array, so this
        // method never returns null.
        if (stream == null) {
            return new Font[]{};
        }
        Font[] fonts = loader.loadFonts(stream, size);
        return fonts == null ? new Font[]{} : fonts;
    }
}
