/*
 * Caches one NameTranslator per language code, creating it on the first request and sharing it
 * afterwards. Each translator gets its function-names provider from the service registry; English,
 * or a failed lookup, gives it null instead.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.formulas.expr.NameTranslator;
import com.brinotia.scomponents.services.localization.FunctionNamesProvider;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One {@link NameTranslator} per language.
 */
public final class NameTranslators {
    private static final Map<String, NameTranslator> translators = new ConcurrentHashMap<>();

    private NameTranslators() {
    }

    public static NameTranslator forLocale(Locale locale) {
        // The key is the language only, so en-US and en-GB share one translator, built with the
        // locale of whichever request came first.
        return translators.computeIfAbsent(locale.getLanguage(), lang -> new NameTranslator(provider(locale), locale));
    }

    private static FunctionNamesProvider provider(Locale locale) {
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            return null;
        }
        // A missing registration or an absent class yields null, so the lookup does not fail.
        try {
            return ServiceRegistry.getInstance().resolve(FunctionNamesProvider.class);
        } catch (RuntimeException | NoClassDefFoundError e) {
            return null;
        }
    }
}
