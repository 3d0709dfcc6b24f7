/*
 * Serves the localized function names of a locale, loading each language once from the given
 * provider and caching the result in a concurrent map. English, a null load and a failed load all
 * give an empty map. That empty map is cached too, so a language that failed is not tried again.
 */
package com.brinotia.scomponents.services;

import com.brinotia.scomponents.services.localization.FunctionNamesProvider;
import com.brinotia.scomponents.services.localization.LocalizationService;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Localization of formula function names: reads the names of a language once from the functions source.
 */
public class Localization implements LocalizationService {
    private static final Logger logger = LoggerFactory.getLogger(Localization.class);

    /**
     * Source of the localized function names of a language, keyed by the English name.
     */
    public interface FunctionsSource extends FunctionNamesProvider {
    }

    private final FunctionNamesProvider source;
    /**
     * Keyed by language only, so de-DE and de-AT share one entry, and the first locale asked for
     * decides what is loaded.
     */
    private final Map<String, Map<String, String>> namesByLanguage = new ConcurrentHashMap<>();

    public Localization(FunctionNamesProvider source) {
        this.source = source;
    }

    @Override
    public Map<String, String> getFunctionNames(Locale locale) {
        // ConcurrentHashMap runs this loader at most once per language and makes other callers for
        // that language wait for it.
        return namesByLanguage.computeIfAbsent(locale.getLanguage(), language -> {
            if (Locale.ENGLISH.getLanguage().equals(language)) {
                return Collections.emptyMap();
            }
            try {
                Map<String, String> names = source.loadFunctions(locale);
                return names == null ? Collections.emptyMap() : Collections.unmodifiableMap(names);
            } catch (IOException | RuntimeException e) {
                logger.debug("No function names for {}", locale, e);
                return Collections.emptyMap();
            }
        });
    }
}
