/*
 * Parses free-typed number text with one regular expression. It accepts an optional sign, digits
 * either plain or grouped in threes by a consistent comma, dot or space, an optional decimal part
 * or bare trailing separator, and an optional percent sign or uppercase E exponent. tryParse then
 * settles whether a lone grouping separator is really a decimal point and counts decimal digits.
 * buildValue rewrites the match into a canonical form with comma grouping and a dot decimal point,
 * which is parsed into a double and returned in a NumberInfo.
 */
package com.brinotia.formatter;

import com.brinotia.scomponents.helper.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumbersRecognizer {
    private static final String MAIN_SIGN_GROUP = "ms";
    private static final String THOUSANDS_SEPARATOR_GROUP = "ts";
    private static final String LAST_DECIMAL_SEPARATOR_GROUP = "lds";
    private static final String MAIN_DECIMAL_SEPARATOR_GROUP = "mds";
    private static final String DECIMAL_NUMBER_GROUP = "dcn";
    private static final String PERCENT_CHARACTER_GROUP = "pt";
    private static final String SCIENTIFIC_GROUP = "sc";
    private static final String SCIENTIFIC_SIGN_GROUP = "ss";
    private static final String DEGREE_NUMBER_GROUP = "dn";
    private static final String MAIN_NUMBER_GROUP = "mn";

    private static final String SIGN_PART = "\\s*(?<" + MAIN_SIGN_GROUP + ">[+-])?\\s*";
    /**
     * One to three digits, then at least one group of three after a separator; the backreference
     * forces every later group to reuse that separator, so in "1,234.567" the grouping ends at
     * "1,234" and ".567" is left for the decimal part.
     */
    private static final String THOUSANDS_SEPARATED = "(?:\\d{1,3}(?:(?<" + THOUSANDS_SEPARATOR_GROUP + ">[,. ])\\d{3})(?:\\k<" + THOUSANDS_SEPARATOR_GROUP + ">\\d{3})*)";
    private static final String NO_SEPARATED = "(?:\\d*)";
    /**
     * A bare trailing separator as in "12."; the negative lookahead stops it from being the
     * grouping separator.
     */
    private static final String LAST_DECIMAL_SEPARATOR = "(?:(?!\\k<" + THOUSANDS_SEPARATOR_GROUP + ">)(?<" + LAST_DECIMAL_SEPARATOR_GROUP + ">[,.]))?";
    /**
     * Decimal separator plus digits, again barred from reusing the grouping separator, so
     * "1.234.5" cannot match at all.
     */
    private static final String MAIN_DECIMAL_PART = "(?:(?!\\k<" + THOUSANDS_SEPARATOR_GROUP + ">)(?<" + MAIN_DECIMAL_SEPARATOR_GROUP + ">[,.])(?<" + DECIMAL_NUMBER_GROUP + ">\\d+))?";
    private static final String PERCENT_SIGN = "(?<" + PERCENT_CHARACTER_GROUP + ">%)";
    private static final String SCIENTIFIC_SIGN = "(?<" + SCIENTIFIC_GROUP + ">E\\s*(?<" + SCIENTIFIC_SIGN_GROUP + ">[+-])?\\s*(?<" + DEGREE_NUMBER_GROUP + ">\\d+))";
    /**
     * Whole-string match with optional whitespace around the sign, the suffix and both ends; a
     * percent sign and an exponent exclude each other.
     */
    private static final String NUMBER_REGEX = "^" + SIGN_PART + "(?:(?<" + MAIN_NUMBER_GROUP + ">" + THOUSANDS_SEPARATED + "|" + NO_SEPARATED + ")" + LAST_DECIMAL_SEPARATOR + MAIN_DECIMAL_PART + ")\\s*(?:" + PERCENT_SIGN + "|" + SCIENTIFIC_SIGN + ")?\\s*$";
    private static final Pattern doubleNumberPattern = Pattern.compile(NUMBER_REGEX);

    /**
     * Returns null when the text is not a number; decimalSeparator is used only to resolve a
     * single ambiguous group.
     */
    NumberInfo tryParse(String text, String decimalSeparator) {
        Matcher m = doubleNumberPattern.matcher(text);

        if (!m.matches()) {
            return null; //не число
        }

        String lastDecimalSeparatorGroup = m.group(LAST_DECIMAL_SEPARATOR_GROUP);
        String mainDecimalSeparatorGroup = m.group(MAIN_DECIMAL_SEPARATOR_GROUP);

        // A bare trailing separator together with a decimal part, as in "12.,5", cannot be one
        // number.
        if (lastDecimalSeparatorGroup != null &&
                mainDecimalSeparatorGroup != null) {
            return null;
        }

        String digitsDecimalSeparator = lastDecimalSeparatorGroup != null ?
                lastDecimalSeparatorGroup : mainDecimalSeparatorGroup;

        String thousandsDecimalSeparator = m.group(THOUSANDS_SEPARATOR_GROUP);
        int groupsCount = TextUtils.countOccurrences(m.group(MAIN_NUMBER_GROUP), thousandsDecimalSeparator);

        boolean commaIsReplaced = false;
        // A single non-space grouping separator with no decimal separator is ambiguous. When it
        // differs from decimalSeparator it is reinterpreted as the decimal point: with
        // decimalSeparator ",", "1.234" becomes 1.234 with 3 decimals, while "1,234" stays grouped
        // and gives 1234.
        if (digitsDecimalSeparator == null
                // Определять неоднозначность для разрядности отдельно для пробела.
                && !" ".equals(thousandsDecimalSeparator)
                && groupsCount == 1) {

            if (!thousandsDecimalSeparator.equals(decimalSeparator)) {
                digitsDecimalSeparator = thousandsDecimalSeparator;
                thousandsDecimalSeparator = null;
                commaIsReplaced = true;
            }
        }

        // Decimal digit count: the length of the decimal digits, or for a reinterpreted separator
        // the digits after it, so "1.234" gives 5 - 1 - 1 = 3.
        int[] resultDigitalCount = {0};
        String decimalNumbers = getDecimalNumbers(m);
        if (decimalNumbers != null) {
            resultDigitalCount[0] = decimalNumbers.length();
        } else if (commaIsReplaced) {
            String mainNumber = m.group(MAIN_NUMBER_GROUP);
            resultDigitalCount[0] = mainNumber.length() - mainNumber.indexOf(digitsDecimalSeparator) - 1;
        }

        // Rejects text with no digits at all, such as "-"; ".5" passes because its decimal part
        // has one digit.
        if (resultDigitalCount[0] == 0 && "".equals(m.group(MAIN_NUMBER_GROUP))) {
            return null;
        }

        String result = buildValue(m, thousandsDecimalSeparator, digitsDecimalSeparator, commaIsReplaced);

        // The percent flag is set but the value is not divided by 100; commas in the canonical
        // text are grouping only, so they are stripped before Double.parseDouble.
        return new NumberInfo(
                thousandsDecimalSeparator, digitsDecimalSeparator,
                m.group(PERCENT_CHARACTER_GROUP) != null || text.contains("%"),
                m.group(SCIENTIFIC_GROUP) != null,
                result,
                resultDigitalCount[0],
                Double.parseDouble(result.replace(",", ""))
        );
    }

    /**
     * Keeps a minus sign but drops a plus, rewrites grouping to ",", writes the decimal point as
     * ".", and appends "E" with an optional "-" and the exponent. For example, "-1 234,5" gives
     * "-1,234.5" and "1,5E-3" gives "1.5E-3".
     */
    private static String buildValue(Matcher m, String thousandsDecimalSeparator, String digitsDecimalSeparator, boolean commaIsReplaced) {
        StringBuilder resultSB = new StringBuilder();

        if ("-".equals(m.group(MAIN_SIGN_GROUP))) {
            resultSB.append("-");
        }

        String mainNumber = m.group(MAIN_NUMBER_GROUP);
        if (thousandsDecimalSeparator != null) {
            mainNumber = mainNumber.replace(thousandsDecimalSeparator, ",");
        }

        if (commaIsReplaced) {
            mainNumber = mainNumber.replace(digitsDecimalSeparator, ".");
        }

        resultSB.append(mainNumber);

        // A bare trailing separator stays as a dot, so "12." remains "12.", which
        // Double.parseDouble accepts.
        if (m.group(LAST_DECIMAL_SEPARATOR_GROUP) != null) {
            resultSB.append(".");
        }

        String decimalNumbers = getDecimalNumbers(m);
        if (decimalNumbers != null) {
            resultSB.append(".");
            resultSB.append(decimalNumbers);
        }


        String degreeNumber = m.group(DEGREE_NUMBER_GROUP);
        if (degreeNumber != null) {
            resultSB.append("E");

            if ("-".equals(m.group(SCIENTIFIC_SIGN_GROUP))) {
                resultSB.append("-");
            }

            resultSB.append(degreeNumber);
        }

        return resultSB.toString();
    }

    private static String getDecimalNumbers(Matcher m) {
        return m.group(DECIMAL_NUMBER_GROUP);
    }

    /**
     * Result of tryParse: the separators as resolved (thousandSeparator is null when there is none
     * or when it was reinterpreted), the flags, the canonical text, the count of decimal digits
     * and the numeric value.
     */
    public static class NumberInfo {
        public NumberInfo(String thousandSeparator, String decimalSeparator, boolean percent, boolean scientific, String parsedValue, int decimalNumbersCount, double result) {
            this.thousandSeparator = thousandSeparator;
            this.decimalSeparator = decimalSeparator;
            this.percent = percent;
            this.scientific = scientific;
            this.parsedValue = parsedValue;
            this.decimalNumbersCount = decimalNumbersCount;
            this.result = result;
        }

        public final String thousandSeparator;
        public final String decimalSeparator;
        public final boolean percent;
        public final boolean scientific;
        public final String parsedValue;
        public final int decimalNumbersCount;
        public final double result;
    }
}
