/*
 * Hands out one translator per language, each pairing a locale with a NameTranslator fed by the
 * registered FunctionNamesProvider, and caches it for later calls. The translation methods only
 * delegate to that NameTranslator, and getLocale reports the locale the instance was built with.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.localization.FunctionNamesProvider;
import com.brinotia.scomponents.services.formulas.expr.NameTranslator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * manage formula's names
 */
public class FormulaNames implements FormulaTranslator {

    /**
     * Cache keyed by language code alone, filled lazily by forLocale.
     */
    private static final Map<String, FormulaTranslator> instances = new HashMap<>();

    public static final DefaultFormulaNames defaultInstance = new DefaultFormulaNames();

    private final NameTranslator translator;

    private final Locale locale;

    /**
     * The provider is looked up in the ServiceRegistry here, so it must be registered before the
     * first forLocale call for a language.
     */
    protected FormulaNames(Locale locale) {
        this.locale = locale;
        this.translator = new NameTranslator(
                ServiceRegistry.getInstance().resolve(FunctionNamesProvider.class),
                locale
        );
    }

    public static FormulaTranslator forLocale(Locale locale) {
        // Only the language is used, so "de-DE" and "de-AT" share one instance, and it keeps the
        // locale of whichever was requested first.
        String langTag = locale.getLanguage();

        if (!instances.containsKey(langTag)) {
            instances.put(langTag, new FormulaNames(locale));
        }

        FormulaTranslator names = instances.get(langTag);
        if (names == null) {
            return defaultInstance;
        }

        return names;
    }

    @Nullable
    @Override
    public String toLocalName(String name) {
        return this.translator.toLocalName(name);
    }

    @Nullable
    @Override
    public String toEnglishName(String name) {
        return this.translator.toEnglishName(name);
    }

    @Override
    public Locale getLocale() {
        return locale;
    }
}
