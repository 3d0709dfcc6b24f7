package com.brinotia.scomponents.formulas.parse;

import java.util.Locale;

/**
 * The English names: every name is its own local and English name.
 */
public class DefaultFormulaNames implements FormulaTranslator {

    @Override
    public String toLocalName(String name) {
        // Never returns null, so a caller's fallback for untranslated names is never taken.
        return name;
    }

    @Override
    public String toEnglishName(String name) {
        return name;
    }

    @Override
    public Locale getLocale() {
        return Locale.ENGLISH;
    }
}
