package com.brinotia.scell.integration.utils;

import java.text.DecimalFormatSymbols;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import javafx.scene.control.TextFormatter;

/**
 * Text formatter filters for number fields: a change is accepted only when the field's new text can still
 * become a number of the kind (digits with the locale's grouping separators, an optional sign and fraction).
 */
public final class InputFilters {

    private InputFilters() {
    }

    public static UnaryOperator<TextFormatter.Change> floatInputFilter() {
        return filter(true, true);
    }

    public static UnaryOperator<TextFormatter.Change> integerInputFilter() {
        return filter(true, false);
    }

    public static UnaryOperator<TextFormatter.Change> unsignedFloatInputFilter() {
        return filter(false, true);
    }

    public static UnaryOperator<TextFormatter.Change> unsignedIntegerInputFilter() {
        return filter(false, false);
    }

    private static UnaryOperator<TextFormatter.Change> filter(boolean signed, boolean fraction) {
        // Read once, when the filter is made; a later change of the default locale doesn't reach
        // it.
        Pattern pattern = pattern(signed, fraction, DecimalFormatSymbols.getInstance());
        // The whole text after the change is checked; returning null rejects it. Empty text
        // matches, so a field can be cleared.
        return change -> pattern.matcher(change.getControlNewText()).matches() ? change : null;
    }

    private static Pattern pattern(boolean signed, boolean fraction, DecimalFormatSymbols symbols) {
        String grouping = Pattern.quote(String.valueOf(symbols.getGroupingSeparator()));
        StringBuilder regex = new StringBuilder();
        if (signed) {
            // Both the ASCII hyphen and the locale's minus sign are accepted.
            regex.append("(-|").append(Pattern.quote(String.valueOf(symbols.getMinusSign()))).append(")?");
        }
        // Separators may stand anywhere among the digits; group sizes aren't checked.
        regex.append("(\\d|").append(grouping).append(")*");
        if (fraction) {
            // "12." matches, so the decimal separator can be typed before its digits.
            regex.append("(").append(Pattern.quote(String.valueOf(symbols.getDecimalSeparator()))).append("\\d*)?");
        }
        return Pattern.compile(regex.toString());
    }
}
