/*
 * Holds Russian, German and English spellings of boolean values and error codes, plus a
 * per-language table of numbered format codes. Each constant wraps its three strings in a
 * TranslationsStorage, and translate leaves the locale choice to it. The static block builds one
 * NumberedFormatStorage per language and fills it through NumberFormatsFiller. It then wraps the
 * three storages in the same ru, de, en order the constants use.
 */
package com.brinotia.formatter.translation;

import java.util.Locale;

public enum LocalizeFormats {

    TRUE_VALUE("ИСТИНА", "WAHR", "TRUE"),
    FALSE_VALUE("ЛОЖЬ", "FALSCH", "FALSE"),

    ERROR_DIV_BY_ZERO("#ДЕЛ/0!", "#DIV/0!", "#DIV/0!"),
    ERROR_NOT_AVAILABLE("#Н/Д", "#NV", "#N/A"),
    ERROR_NO_SUCH_NAME("#ИМЯ?", "#NAME?", "#NAME?"),
    ERROR_NULL("#ПУСТО!", "#NULL!", "#NULL!"),
    ERROR_NUM("#ЧИСЛО!", "#ZAHL!", "#NUM!"),
    ERROR_VALUE("#ЗНАЧ!", "#WERT!", "#VALUE!"),
    ERROR_REF("#ССЫЛКА!", "#BEZUG!", "#REF!"),
    ERROR_GETTING_DATA("#ОЖИДАНИЕ_ДАННЫХ", "#GETTING_DATA", "#GETTING_DATA");

    private final TranslationsStorage<String> translationsStorage;

    private static final TranslationsStorage<NumberedFormatStorage> numberedFormatStorage;

    static {
        NumberedFormatStorage ruNumberFormatStorage = new NumberedFormatStorage();
        NumberFormatsFiller.fillRussian(ruNumberFormatStorage);

        NumberedFormatStorage deNumberFormatStorage = new NumberedFormatStorage();
        NumberFormatsFiller.fillGerman(deNumberFormatStorage);

        NumberedFormatStorage enNumberFormatStorage = new NumberedFormatStorage();
        NumberFormatsFiller.fillEnglish(enNumberFormatStorage);

        numberedFormatStorage = new TranslationsStorage<>(ruNumberFormatStorage, deNumberFormatStorage, enNumberFormatStorage);
    }

    LocalizeFormats(String ru, String de, String en) {
        this.translationsStorage = new TranslationsStorage<>(ru, de, en);
    }

    public String translate(Locale locale) {
        return this.translationsStorage.translate(locale);
    }

    /**
     * Ids with neither a language override nor a default, such as 23, yield "General". For
     * example, the Russian table maps 14 to "dd.mm.yyyy" and 1 to the default "0".
     */
    public static String getFormatString(Locale locale, int numFmtId) {
        String format = numberedFormatStorage.translate(locale).get(numFmtId);
        return format == null ? "General" : format;
    }
}
