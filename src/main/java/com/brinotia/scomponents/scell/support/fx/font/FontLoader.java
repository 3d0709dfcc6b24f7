/*
 * Loads JavaFX fonts at a requested size, either from a file path or from an already open input
 * stream.
 */
package com.brinotia.scomponents.scell.support.fx.font;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.text.Font;

/**
 * This class provides fonts from various sources.
 */
public class FontLoader {

    public FontLoader() {
    }

    public Font[] loadFonts(Path path, Double size) {
        Font[] result;
        try (InputStream stream = Files.newInputStream(path)) {
            result = Font.loadFonts(stream, size);
        } catch (Exception e) {
            result = new Font[]{};
        }
        // Any open, read or load failure, and a null result from Font.loadFonts, all end in an
        // empty array, so callers never receive null or an exception here.
        return result == null ? new Font[]{} : result;
    }

    /**
     * Unlike the path variant, this passes Font.loadFonts results and exceptions straight through
     * and does not close the stream.
     */
    public Font[] loadFonts(InputStream inputStream, Double size) {
        return Font.loadFonts(inputStream, size);
    }
}
