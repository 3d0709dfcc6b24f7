/*
 * Caches one FunctionCatalog per language code, creating it on first request. The Locale of the
 * first request for a language becomes the locale of that language's shared catalog.
 */
package com.brinotia.scomponents.formulas.parse;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One {@link FunctionCatalog} per language.
 */
public final class FunctionCatalogs {
    private static final Map<String, FunctionCatalog> catalogs = new ConcurrentHashMap<>();

    private FunctionCatalogs() {
    }

    public static FunctionCatalog forLocale(Locale locale) {
        return catalogs.computeIfAbsent(locale.getLanguage(),
                lang -> new FunctionCatalog(locale, NameTranslators.forLocale(locale)));
    }
}
