package com.brinotia.scell.fx.font;

import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

/**
 * Converts model fonts to JavaFX fonts; the JavaFX font of each family, size and style is created once.
 */
public final class FxFontConverter {

    private static final FxFontConverter INSTANCE = new FxFontConverter();

    private final Map<Key, javafx.scene.text.Font> cache = new ConcurrentHashMap<>();

    private FxFontConverter() {
    }

    public static FxFontConverter getInstance() {
        return INSTANCE;
    }

    public javafx.scene.text.Font toFxFont(Font font) {
        Objects.requireNonNull(font, "font");
        return cache.computeIfAbsent(new Key(font.getFamily(), font.getSize(), font.isBold(), font.isItalic()),
                key -> javafx.scene.text.Font.font(key.family,
                        key.bold ? FontWeight.BOLD : FontWeight.NORMAL,
                        key.italic ? FontPosture.ITALIC : FontPosture.REGULAR,
                        key.size));
    }

    private static final class Key {
        final String family;
        final double size;
        final boolean bold;
        final boolean italic;

        Key(String family, double size, boolean bold, boolean italic) {
            this.family = family;
            this.size = size;
            this.bold = bold;
            this.italic = italic;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) return false;
            Key key = (Key) o;
            return Double.compare(size, key.size) == 0 && bold == key.bold && italic == key.italic && family.equals(key.family);
        }

        @Override
        public int hashCode() {
            return Objects.hash(family, size, bold, italic);
        }
    }
}
