/*
 * Pairs a locale with a LocalizationService and gives the decimal and group separators of that
 * locale as one-character strings. The separators come from the JDK's DecimalFormatSymbols.
 */
package com.brinotia.scomponents.services.formulas.expr;

import com.brinotia.scomponents.services.localization.LocalizationService;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number separators used in formulas of a locale.
 */
public class FormulaLocalization {
    private final LocalizationService localization;
    private final Locale locale;
    private final DecimalFormatSymbols symbols;

    public FormulaLocalization(LocalizationService localization, Locale locale) {
        this.localization = localization;
        this.locale = locale;
        // The symbols are read once, here. For Locale.GERMANY the decimal separator is "," and the
        // group separator is ".".
        this.symbols = DecimalFormatSymbols.getInstance(locale);
    }

    public String getDecimalSeparator() {
        return String.valueOf(symbols.getDecimalSeparator());
    }

    public String getGroupSeparator() {
        return String.valueOf(symbols.getGroupingSeparator());
    }

    public Locale getLocale() {
        return locale;
    }

    public LocalizationService getLocalization() {
        return localization;
    }
}
