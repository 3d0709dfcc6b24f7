/*
 * Maps each UI text key to an English default and resolves it per locale through the
 * "i18n/Translations" XML resource bundle, which XmlResourceBundleControl loads. The instance
 * translate methods use either the application locale or a given one. The static translate
 * resolves any key string. Every path goes through lookup, which tries the bundle first. A missing
 * bundle, a missing key or a null key yields an empty Optional, so callers fall back to the
 * English text.
 */
package com.brinotia.common.api.utils.i18n;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.XmlResourceBundleControl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;

/**
 * Texts of the UI. Each key is looked up in the "i18n/Translations" XML bundle of the locale; a key the bundle
 * does not hold falls back to its English text.
 */
public enum Translations {
    ACTIVE_WORKSHEET("Active worksheet"),
    AVERAGE_INFO("Average"),
    CELLS_COUNT_INFO("Count"),
    COLUMN_DEFAULT_WIDTH("Default column width"),
    COLUMN_WIDTH("Column width"),
    CREATE_HYPERLINK("Create hyperlink"),
    DELETE_COMMENTS("Delete comments"),
    DELETE_HYPERLINK("Delete hyperlink"),
    DIALOG_CANCEL("Cancel"),
    DIALOG_OK_BUTTON("OK"),
    EMPTY_SEARCH_PATTERN("Enter the text to find"),
    FIND_NEXT("Find next"),
    FIND_WHAT("Find what"),
    FIND_WITHIN("Within"),
    FORMAT_CELLS("Format cells"),
    FORMATTED_VALUE("Values"),
    HYPERLINK_EDIT_DIALOG_ADDRESS("Address"),
    HYPERLINK_EDIT_DIALOG_ANCHOR_WITH("Link to"),
    HYPERLINK_EDIT_DIALOG_DOCUMENT_PLACE("Place in this document"),
    HYPERLINK_EDIT_DIALOG_FILE_CHOOSER("Browse..."),
    HYPERLINK_EDIT_DIALOG_TAB_FILE_OR_URL("File or web page"),
    INSERT("Insert"),
    LOSE_DATA_WARNING("Merging cells keeps only the upper-left value and discards the other values."),
    MATCH_CASE("Match case"),
    MESSAGE_WARNING_CANNOT_PASTE_RANGE("The copied range cannot be pasted here."),
    NOT_FOUND("Nothing was found"),
    PREVIOUS("Previous"),
    PROTECT("Protect"),
    RAW_VALUE("Formulas"),
    REPLACE("Replace"),
    REPLACE_ALL("Replace all"),
    REPLACE_CHECKBOX("Replace"),
    REPLACE_WITH("Replace with"),
    ROW_DEFAULT_HEIGHT("Default row height"),
    ROW_HEIGHT("Row height"),
    SEARCH_DIALOG_TITLE("Find and replace"),
    SEARCH_PARAMETER("Look in"),
    SUMMARY_INFO("Sum"),
    TRIAL_EXCEPTION("This feature is not available in the trial version."),
    UNSUPPORTED_DRAWING("This drawing is not supported"),
    WHOLE_CELL("Match entire cell contents"),
    WORKBOOK("Workbook");

    /**
     * Base name passed to ResourceBundle.getBundle; the standard bundle cache keys on it together
     * with the locale and the control.
     */
    private static final String BUNDLE_NAME = "i18n/Translations";
    private static final ResourceBundle.Control CONTROL = new XmlResourceBundleControl();

    private final String defaultText;

    Translations(String defaultText) {
        this.defaultText = defaultText;
    }

    /** The text in the application's locale. */
    public String translate() {
        return translate(Language.getApplicationLocale());
    }

    public String translate(Locale locale) {
        // Uses the constant name as the bundle key; for DIALOG_OK_BUTTON, a bundle without that
        // key gives "OK".
        return lookup(locale, name()).orElse(defaultText);
    }

    /**
     * The text of the key in the locale: from the bundle, else the English text when the key is one of these
     * constants, else empty.
     */
    public static Optional<String> translate(Locale locale, String key) {
        Optional<String> found = lookup(locale, key);
        if (found.isPresent()) {
            return found;
        }
        // Scans all constants linearly instead of calling valueOf, so a key that is no constant
        // name, such as "FOO", ends in an empty Optional rather than an IllegalArgumentException.
        for (Translations t : values()) {
            if (t.name().equals(key)) {
                return Optional.of(t.defaultText);
            }
        }
        return Optional.empty();
    }

    private static Optional<String> lookup(Locale locale, String key) {
        // Null is refused here because ResourceBundle.containsKey throws NullPointerException for
        // a null key.
        if (key == null) {
            return Optional.empty();
        }
        try {
            // A null locale falls back to the JVM default locale. When no bundle of this name
            // exists, getBundle throws MissingResourceException, which the catch turns into an
            // empty result.
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale, CONTROL);
            // containsKey also searches the parent bundles, so a key found only in the base bundle
            // still resolves for a more specific locale.
            return bundle.containsKey(key) ? Optional.of(bundle.getString(key)) : Optional.empty();
        } catch (MissingResourceException e) {
            return Optional.empty();
        }
    }
}
