package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.formulas.expr.NameTranslator;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Function names of a language.
 */
public class FunctionCatalog {
    /**
     * The locale given at construction; through FunctionCatalogs it is the first one requested for
     * its language.
     */
    private final Locale locale;
    private final NameTranslator translator;

    public FunctionCatalog(Locale locale, NameTranslator translator) {
        this.locale = locale;
        this.translator = translator;
    }

    /**
     * @return the local name of an English function name, or null if it has none
     */
    @Nullable
    public String localName(String englishName) {
        // Null means the name has no local form, and callers must handle it.
        return translator.toLocalName(englishName);
    }

    /**
     * @return the English name of a local function name, or null if it is none
     */
    @Nullable
    public String englishName(String localName) {
        return translator.toEnglishName(localName);
    }

    public Locale getLocale() {
        return locale;
    }
}
