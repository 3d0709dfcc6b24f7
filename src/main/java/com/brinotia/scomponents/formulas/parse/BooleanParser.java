package com.brinotia.scomponents.formulas.parse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Recognizes the logical literals typed into a cell, in English and in the supported languages.
 */
public class BooleanParser {
    private static final BooleanParser INSTANCE = new BooleanParser();

    /**
     * Keys are stored upper case; parseBoolean upper-cases with Locale.ROOT, so lookup does not
     * depend on the default locale.
     */
    private final Map<String, Boolean> literals = new HashMap<>();

    public BooleanParser() {
        literals.put("TRUE", Boolean.TRUE);
        literals.put("FALSE", Boolean.FALSE);
        literals.put("ИСТИНА", Boolean.TRUE);
        literals.put("ЛОЖЬ", Boolean.FALSE);
    }

    public static BooleanParser getInstance() {
        return INSTANCE;
    }

    /**
     * @return the value of a logical literal, or null if the text is none
     */
    @Nullable
    public Boolean parseBoolean(String text) {
        if (text == null) {
            return null;
        }
        // Surrounding spaces and case are ignored, so " true " and "истина" both match; any other
        // text gives null.
        return literals.get(text.trim().toUpperCase(Locale.ROOT));
    }
}
