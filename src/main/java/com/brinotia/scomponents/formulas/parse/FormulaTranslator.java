package com.brinotia.scomponents.formulas.parse;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Maps function names between English and the locale from getLocale. Either direction may return
 * null.
 */
public interface FormulaTranslator {

    /**
     * Translate to local name
     *
     * @param name name
     * @return local name, or null
     */
    @Nullable
    String toLocalName(String name);

    /**
     * Translate to English
     *
     * @param name name
     * @return English name, or null
     */
    @Nullable
    String toEnglishName(String name);

    Locale getLocale();
}
