package com.brinotia.formatter.translation;

import com.brinotia.common.api.utils.Language;

import java.util.Locale;

/**
 * One value per supported language (Russian, German, English); other locales get the English value.
 */
public final class TranslationsStorage<T> {
    private final T ru;
    private final T de;
    private final T en;

    public TranslationsStorage(T ru, T de, T en) {
        this.ru = ru;
        this.de = de;
        this.en = en;
    }

    public T translate(Locale locale) {
        // Any language other than RU or DE gets the English value.
        switch (Language.valueOf(locale)) {
            case RU:
                return ru;
            case DE:
                return de;
            default:
                return en;
        }
    }
}
