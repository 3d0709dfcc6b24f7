package com.brinotia.common.api.utils.helper;

import java.math.BigDecimal;

public class NumberFormatter {

    public static String formatNumber(Number value) {
        if (value instanceof Double) {
            Double d = (Double) value;

            // BigDecimal.valueOf throws on NaN or infinity, so these are handled first.
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return Double.toString(d);
            }

            // BigDecimal with larger numbers produce numbers in scientific format.
            // Using toPlainString will present the full number without prepended float numbers.
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        } else {
            // Value must not be null; other Number types use their own toString.
            return value.toString();
        }
    }
}
