/*
 * Reports which bold/italic combinations each installed font family offers. On the first lookup it
 * scans every font AWT reports once and builds a map from lower-cased family name to the set of
 * styles found. That map is published through a volatile field with double-checked locking, so
 * later calls from any thread reuse it without locking.
 */
package com.brinotia.scell.model.desktopspecific.font;

import com.brinotia.scomponents.api.model.style.font.FontStyle;
import com.brinotia.scomponents.api.model.style.font.FontStyles;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The font styles of the fonts installed on the desktop, as AWT sees them.
 * The style of a font is read from its name (Bold, Italic or Oblique).
 */
public class DesktopFontStyles implements FontStyles {

    /**
     * Stays null until the first lookup builds the map; being volatile lets other threads see the
     * fully built map once it is assigned.
     */
    private volatile Map<String, Set<FontStyle>> stylesByFamily;

    @Override
    public Set<FontStyle> getStyles(String family) {
        if (family == null) {
            return Collections.emptySet();
        }
        // Keys are lower-cased with the root locale, so a lookup for "ARIAL" finds the entry built
        // from "Arial".
        Set<FontStyle> styles = installed().get(family.toLowerCase(Locale.ROOT));
        return styles == null ? Collections.emptySet() : Collections.unmodifiableSet(styles);
    }

    private Map<String, Set<FontStyle>> installed() {
        Map<String, Set<FontStyle>> result = stylesByFamily;
        if (result == null) {
            synchronized (this) {
                // The field is read again under the lock so that two threads racing past the first
                // null check do not both scan the fonts.
                result = stylesByFamily;
                if (result == null) {
                    result = new HashMap<>();
                    for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                        String name = font.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT);
                        boolean bold = name.contains("bold");
                        // A face named "Arial Bold Oblique" counts as bold and italic, and "Arial"
                        // counts as neither, so one family can collect several styles.
                        boolean italic = name.contains("italic") || name.contains("oblique");
                        result.computeIfAbsent(font.getFamily(Locale.ROOT).toLowerCase(Locale.ROOT),
                                key -> EnumSet.noneOf(FontStyle.class)).add(FontStyle.create(bold, italic));
                    }
                    // The field is assigned only after the loop, so no reader ever sees a partly
                    // filled map.
                    stylesByFamily = result;
                }
            }
        }
        return result;
    }
}
