package com.brinotia.scomponents.services.formulas.expr;

import com.brinotia.scomponents.services.localization.FunctionNamesProvider;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translates function (and literal) names between English and the language of a locale.
 */
public class NameTranslator {
    private static final Logger log = LoggerFactory.getLogger(NameTranslator.class);

    /**
     * English keys are upper-cased with Locale.ROOT and local keys with the target locale; lookups
     * must upper-case the same way to find them.
     */
    private final Map<String, String> toLocal = new HashMap<>();
    private final Map<String, String> toEnglish = new HashMap<>();
    private final Locale locale;

    public NameTranslator(@Nullable FunctionNamesProvider provider, Locale locale) {
        this.locale = locale;
        for (Map.Entry<String, String> e : load(provider, locale).entrySet()) {
            String english = e.getKey().toUpperCase(Locale.ROOT);
            // Upper-casing with the locale matters where case mapping differs by language, such as
            // the Turkish dotted i.
            String local = e.getValue().toUpperCase(locale);
            toLocal.put(english, local);
            // If a local name is listed twice, it keeps the English name of the last entry met.
            toEnglish.put(local, english);
        }
    }

    private static Map<String, String> load(@Nullable FunctionNamesProvider provider, Locale locale) {
        // An English locale or a missing provider gives no translations, so every name stays as it
        // is.
        if (provider == null || Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            return Collections.emptyMap();
        }
        try {
            Map<String, String> names = provider.loadFunctions(locale);
            // A null map from the provider is treated like an empty one.
            return names == null ? Collections.emptyMap() : names;
        } catch (IOException | RuntimeException e) {
            log.debug("no function names for {}", locale, e);
            return Collections.emptyMap();
        }
    }

    /**
     * @return the local name, or null if the name has no translation
     */
    @Nullable
    public String toLocalName(String name) {
        // The case of the argument does not matter; the result is upper case.
        return name == null ? null : toLocal.get(name.toUpperCase(Locale.ROOT));
    }

    /**
     * @return the English name, or null if the name is not a local one
     */
    @Nullable
    public String toEnglishName(String name) {
        return name == null ? null : toEnglish.get(name.toUpperCase(locale));
    }

    /**
     * English name to the local one; a name without translation stays as it is.
     */
    public String translate(String name) {
        String local = toLocalName(name);
        // An untranslated name comes back unchanged, with its original case.
        return local == null ? name : local;
    }
}
