/*
 * Maps the three supported languages to locales and treats the JVM default locale as the
 * application-wide current language. At class load the default is kept if its language is
 * supported and is otherwise replaced by English. switchLanguage and updateApplicationLocale
 * change the default, then call each registered listener with the new locale. valueOf resolves any
 * locale to a constant, and translate looks keys up in the shared commonResourceBundle.
 */
package com.brinotia.common.api.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.function.Consumer;

public enum Language implements Translatable {

    DE(Locale.forLanguageTag("de-DE")),
    EN(Locale.forLanguageTag("en-EN")),
    RU(Locale.forLanguageTag("ru-RU"));

    private final Locale locale;
    /**
     * Stays null until assigned elsewhere; while null, translate returns empty and
     * translateIfPresent returns the key itself.
     */
    public static ResourceBundle commonResourceBundle = null;

    static {
        // Enum constants are built before this block runs, so values() is usable here.
        Locale.setDefault(getDefaultLocale());
    }

    private static final Language DEFAULT_LANGUAGE = EN;

    /**
     * Listeners are called in registration order, on the thread that changed the locale.
     */
    private static final List<Consumer<Locale>> listeners = new ArrayList<>();

    Language(final Locale locale) {
        this.locale = locale;
    }

    private static Locale getDefaultLocale() {
        // Only the language part is compared: a default of de-AT is kept as de-AT, while fr-FR is
        // replaced by EN's locale.
        if (Arrays.stream(values()).anyMatch(Language::matchDefault)) {
            return Locale.getDefault();
        }
        return EN.getLocale();
    }

    private static boolean matchDefault(final Language language) {
        return language.locale.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static void addListener(final Consumer<Locale> listener) {
        listeners.add(listener);
    }

    public static void removeListener(final Consumer<Locale> listener) {
        if (!listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }

    public static void switchLanguage(final Language language) {
        final Locale locale = language.getLocale();
        updateApplicationLocale(locale);
    }

    public static void updateApplicationLocale(final Locale locale) {
        // Returning early avoids notifying listeners when the locale has not changed.
        if (Locale.getDefault().equals(locale)) {
            return;
        }

        if (valueOf(locale) == null) {
            return;
        }

        Locale.setDefault(locale);
        listeners.forEach(c -> c.accept(locale));
    }

    public static Locale getApplicationLocale() {
        return Locale.getDefault();
    }

    public static Language getCurrentLanguage() {
        return valueOf(getApplicationLocale());
    }

    public Locale getLocale() {
        return locale;
    }

    public static Language valueOf(final Locale locale) {
        // Constants are checked in declaration order, first for an equal locale, then for the same
        // language. For example, de-AT has no exact match but shares "de" with DE, so DE is
        // returned. A null or unmatched locale falls through to EN.
        for (Language lang : Language.values()) {
            if (lang.getLocale().equals(locale)) {
                return lang;
            }
            if (locale != null && lang.getLocale().getLanguage().equals(locale.getLanguage())) {
                return lang;
            }
        }
        return DEFAULT_LANGUAGE;
    }

    public static String translateIfPresent(final String key) {
        return translate(key).orElse(key);
    }

    /**
     * A missing key makes getString throw, which is mapped to null and so to an empty Optional.
     */
    public static Optional<String> translate(final String key) {
        return Optional.ofNullable(commonResourceBundle)
                .map(b -> {
                    try {
                        return b.getString(key);
                    } catch (MissingResourceException e) {
                        return null;
                    }
                });
    }
}
