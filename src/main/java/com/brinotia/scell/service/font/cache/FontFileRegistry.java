/*
 * Scans the given locations for .ttf, .otf and .ttc files and reads each with
 * java.awt.Font.createFonts. Each font found records a file and index under a key of lowercased
 * family plus bold and italic flags, and a family-and-style entry in a set. putIfAbsent keeps the
 * first file for each key, while available gathers every style seen across all calls. loadFonts
 * returns only what that call found, and findFontFile looks files up by the same key.
 */
package com.brinotia.scell.service.font.cache;

import com.brinotia.scell.service.handlers.font.FontCache;
import com.brinotia.scomponents.api.model.style.font.FontStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILocationsProvider;

import java.awt.FontFormatException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Font files by family and style. Folders are scanned for TrueType and OpenType files (collections too); the
 * family of each font is read from the file and its style from its full name (Bold, Italic or Oblique).
 * The first file registered for a family and style wins.
 */
public class FontFileRegistry implements FontCache {
    private static final Logger LOG = LoggerFactory.getLogger(FontFileRegistry.class);

    /** A font in a file: the file and the font's index in it (0 except in collections). */
    public static final class FontFile {
        public final Path file;
        public final int index;

        FontFile(Path file, int index) {
            this.file = file;
            this.index = index;
        }
    }

    /**
     * A family and style, compared with the family's case ignored, so "Arial" and "ARIAL" bold
     * make one set entry.
     */
    private static final class Properties implements IFontProperties {
        private final String family;
        private final boolean bold;
        private final boolean italic;

        Properties(String family, boolean bold, boolean italic) {
            this.family = family;
            this.bold = bold;
            this.italic = italic;
        }

        @Override
        public boolean isBold() {
            return bold;
        }

        @Override
        public boolean isItalic() {
            return italic;
        }

        @Override
        public String getFontFamily() {
            return family;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Properties)) return false;
            Properties that = (Properties) o;
            return bold == that.bold && italic == that.italic && family.equalsIgnoreCase(that.family);
        }

        @Override
        public int hashCode() {
            // The family is lowercased so that objects equal under equalsIgnoreCase hash alike.
            return Objects.hash(family.toLowerCase(Locale.ROOT), bold, italic);
        }

        @Override
        public String toString() {
            return family + (bold ? " Bold" : "") + (italic ? " Italic" : "");
        }
    }

    /**
     * File per key(family, bold, italic); concurrent, so lookups can run while a load registers
     * fonts.
     */
    private final Map<String, FontFile> files = new ConcurrentHashMap<>();
    /**
     * Every style registered, in the order first seen; iteration must hold the set's lock.
     */
    private final Set<IFontProperties> available = Collections.synchronizedSet(new LinkedHashSet<>());

    /** The file of the family in the style, or null when none is registered. */
    @Nullable
    public FontFile findFontFile(String family, FontStyle style) {
        if (family == null) {
            return null;
        }
        return files.get(key(family, style.isBold(), style.isItalic()));
    }

    @Override
    public Set<IFontProperties> loadFonts(ILocationsProvider locations) {
        Set<IFontProperties> found = new LinkedHashSet<>();
        for (Path location : locations.provide()) {
            // Null or missing locations are skipped without a log entry.
            if (location == null || !Files.exists(location)) {
                continue;
            }
            // A directory is walked with all its subfolders, while a single file is taken as it
            // is; try closes the stream.
            try (Stream<Path> paths = Files.isDirectory(location) ? Files.walk(location) : Stream.of(location)) {
                // Collecting before registering means a walk error surfaces here, so an unreadable
                // subfolder leaves the whole location unregistered while other locations still
                // load.
                for (Path path : paths.filter(FontFileRegistry::isFontFile).collect(Collectors.toList())) {
                    found.addAll(register(path));
                }
            } catch (IOException | UncheckedIOException e) {
                LOG.warn("Cannot read fonts from {}", location, e);
            }
        }
        return found;
    }

    @Override
    public Set<IFontProperties> getAvailable() {
        // Copied under the set's lock, since iterating a synchronized set needs it.
        synchronized (available) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(available));
        }
    }

    private Set<IFontProperties> register(Path path) {
        Set<IFontProperties> result = new LinkedHashSet<>();
        java.awt.Font[] fonts;
        try {
            // A collection file yields several fonts, and each font's position becomes its index.
            fonts = java.awt.Font.createFonts(path.toFile());
        } catch (FontFormatException | IOException e) {
            // An unreadable file is logged and adds nothing.
            LOG.warn("Cannot read the font file {}", path, e);
            return result;
        }
        for (int i = 0; i < fonts.length; i++) {
            String family = fonts[i].getFamily(Locale.ROOT);
            // Style comes from the full name, so "Arial Bold Italic" is bold and italic, "Oblique"
            // counts as italic, "Semibold" counts as bold, and "Black" stays regular.
            String name = fonts[i].getFontName(Locale.ROOT).toLowerCase(Locale.ROOT);
            boolean bold = name.contains("bold");
            boolean italic = name.contains("italic") || name.contains("oblique");
            // Only the first file for a key is kept, but the style is still added to available and
            // to the result.
            files.putIfAbsent(key(family, bold, italic), new FontFile(path, i));
            Properties properties = new Properties(family, bold, italic);
            available.add(properties);
            result.add(properties);
        }
        return result;
    }

    private static boolean isFontFile(Path path) {
        // A path without a file name, such as a root, is never taken as a font file.
        String name = path.getFileName() == null ? "" : path.getFileName().toString().toLowerCase(Locale.ROOT);
        return Files.isRegularFile(path) && (name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"));
    }

    private static String key(String family, boolean bold, boolean italic) {
        // "Arial", bold, not italic gives "arial|true|false".
        return family.toLowerCase(Locale.ROOT) + '|' + bold + '|' + italic;
    }
}
