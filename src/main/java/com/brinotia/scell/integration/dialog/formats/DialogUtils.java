/*
 * Helpers for the format dialog's lists and combo boxes: selecting a list item, and turning enum
 * items, accounting patterns and currency signs into shown texts. Texts come from translations in
 * the application locale, with a readable fallback built from the constant. The converters
 * remember each text they produce so that fromString can map it back to its item.
 */
package com.brinotia.scell.integration.dialog.formats;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.formatter.formatpattern.types.AccountingFormatPattern;
import com.brinotia.formatter.formatpattern.types.CurrencySignType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Helpers of the format dialog: list selection and the texts shown for enum items, looked up as
 * resource keys (prefix + constant name) in the application's language.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Selects the item and scrolls to it; clears the selection when the list does not hold it. */
    public static <T> void selectListView(ListView<T> listView, T item) {
        // A null item, or one not among the list's items, clears any earlier selection rather than
        // leaving it standing.
        if (item == null || !listView.getItems().contains(item)) {
            listView.getSelectionModel().clearSelection();
            return;
        }
        listView.getSelectionModel().select(item);
        listView.scrollTo(item);
    }

    public static <T extends Enum<T>> Callback<ListView<T>, ListCell<T>> resourceEnumCellFactory(String prefix) {
        return listView -> new ListCell<T>() {
            @Override
            protected void updateItem(T item, boolean empty) {
                super.updateItem(item, empty);
                // Empty or null cells get null text, since list cells are reused and would
                // otherwise keep an earlier item's text.
                setText(empty || item == null ? null : enumText(prefix, item));
            }
        };
    }

    public static <T extends Enum<T>> StringConverter<T> resourceEnumToStringConverter(String prefix) {
        return converter(item -> enumText(prefix, item));
    }

    public static StringConverter<AccountingFormatPattern> accountingToStringConverter() {
        return converter(pattern -> signText(pattern.getStrName()));
    }

    public static StringConverter<CurrencySignType> currencySignToStringConverter() {
        // Backslashes are dropped from the sign's name before it is shown; an empty result becomes
        // the translated None.
        return converter(sign -> signText(sign.getStrName().replace("\\", "")));
    }

    private static String signText(String sign) {
        return sign.isEmpty() ? translate("_ChangeFormatDialog.NONE", "None") : sign;
    }

    private static String enumText(String prefix, Enum<?> item) {
        // The fallback is used when no translation exists. For a Language it is its locale's
        // display name in the application locale, capitalized; for other items it is the constant
        // split at underscores with each word capitalized, so a constant FOO_BAR shows as Foo Bar.
        String fallback = item instanceof Language
                ? capitalize(((Language) item).getLocale().getDisplayLanguage(Language.getApplicationLocale()))
                : Arrays.stream(item.name().split("_")).map(DialogUtils::capitalize).collect(Collectors.joining(" "));
        return translate(prefix + item.name(), fallback);
    }

    private static String translate(String key, String fallback) {
        return Translations.translate(Language.getApplicationLocale(), key).orElse(fallback);
    }

    private static String capitalize(String word) {
        if (word.isEmpty()) {
            return word;
        }
        Locale locale = Language.getApplicationLocale();
        // Only the first character is upper-cased and the rest lower-cased, both in the
        // application locale, so ENGLISH becomes English.
        return word.substring(0, 1).toUpperCase(locale) + word.substring(1).toLowerCase(locale);
    }

    /** A converter that turns a shown text back into the item it was made from. */
    private static <T> StringConverter<T> converter(Function<T, String> text) {
        // Each converter has its own map, so fromString finds only texts this converter produced
        // and gives null for any other. For two items with the same text, it returns the one shown
        // last.
        Map<String, T> shown = new HashMap<>();
        return new StringConverter<T>() {
            @Override
            public String toString(T item) {
                if (item == null) {
                    return "";
                }
                String s = text.apply(item);
                shown.put(s, item);
                return s;
            }

            @Override
            public T fromString(String string) {
                return shown.get(string);
            }
        };
    }
}
