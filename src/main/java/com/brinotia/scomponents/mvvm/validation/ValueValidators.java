/*
 * Every check parses the trimmed text as a BigDecimal and returns false for null or unparsable
 * text, so none of them throw. Exponent forms such as 1E2 parse like plain numbers.
 */
package com.brinotia.scomponents.mvvm.validation;

import java.math.BigDecimal;

/**
 * Checks of the text that a user typed into a value field.
 */
public final class ValueValidators {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private ValueValidators() {
    }

    public static boolean isNumeric(String value) {
        return parse(value) != null;
    }

    public static boolean isInteger(String value) {
        BigDecimal number = parse(value);
        // stripTrailingZeros gives 5.00 a scale of 0, so it passes, while 5.5 keeps a scale of 1
        // and fails; 1E2 has a scale of -2 and passes.
        return number != null && number.stripTrailingZeros().scale() <= 0;
    }

    public static boolean isNonNegativeInteger(String value) {
        // Zero passes, since its signum is 0; -3 fails.
        return isInteger(value) && parse(value).signum() >= 0;
    }

    /** A number from 0 to 100. */
    public static boolean isPercent(String value) {
        BigDecimal number = parse(value);
        // Both ends are included: 0 and 100.0 pass, -0.1 and 100.01 fail, and the value need not
        // be an integer.
        return number != null && number.signum() >= 0 && number.compareTo(HUNDRED) <= 0;
    }

    private static BigDecimal parse(String value) {
        if (value == null) return null;
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
