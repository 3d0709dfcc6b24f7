/*
 * Detects and strips posture words in font file names and maps a posture name to its constant,
 * ignoring case in every match.
 */
package com.brinotia.scomponents.api.model.style.font;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum FontPosture {
    REGULAR("", "regular"),
    ITALIC("italic", "oblique");

    /**
     * The constants are created before this static field, so ITALIC.names is already set. find
     * matches anywhere in the name, so "Arial-Oblique" counts as italic.
     */
    private static final Pattern ITALIC_PATTERN = Pattern.compile(Arrays.stream(ITALIC.names).collect(Collectors.joining("|")), Pattern.CASE_INSENSITIVE);
    /**
     * REGULAR's empty name is dropped so that no alternative matches the empty string, and "bold"
     * is added. For example, "ArialBoldItalic" becomes "Arial".
     */
    private static final Pattern ALL_PATTERN = Pattern.compile(Stream.concat(Arrays.stream(FontPosture.values()).flatMap(
            p -> Arrays.stream(p.names).filter(s -> !s.isEmpty())),
            Stream.of("bold")
    ).collect(Collectors.joining("|")), Pattern.CASE_INSENSITIVE);

    private final String[] names;

    FontPosture(final String... names) {
        this.names = names;
    }

    public static boolean isItalic(final String fontFileName) {
        return ITALIC_PATTERN.matcher(fontFileName).find();
    }

    public static String cutKnownPostures(final String fontFileName) {
        return ALL_PATTERN.matcher(fontFileName).replaceAll("");
    }

    /**
     * Compares whole names ignoring case, so "" or "REGULAR" give REGULAR and "Oblique" gives
     * ITALIC. An unknown or null name gives null.
     */
    public static FontPosture findByName(final String name) {
        if (name == null) {
            return null;
        }

        for (final FontPosture posture : FontPosture.values()) {
            for (final String postureName : posture.names) {
                if (postureName.equalsIgnoreCase(name)) {
                    return posture;
                }
            }
        }

        return null;
    }
}
