package com.brinotia.scomponents.services.formulas.expr.util;

/**
 * Compares doubles the way a spreadsheet shows them: values that differ in the last
 * significant digits only (0.1 + 0.2 and 0.3) are equal.
 */
public final class NumericComparator {
    private static final double RELATIVE_EPSILON = 1e-15;

    private NumericComparator() {
    }

    public static Integer compare(Double a, Double b) {
        // A null counts as zero.
        double x = a == null ? 0d : a;
        double y = b == null ? 0d : b;
        if (x == y) {
            return 0;
        }
        double scale = Math.max(Math.abs(x), Math.abs(y));
        // Example: 0.1 + 0.2 and 0.3 differ by about 5.6e-17, which is below 0.3 × 1e-15, so 0 is
        // returned.
        if (Math.abs(x - y) <= scale * RELATIVE_EPSILON || Math.abs(x - y) < Double.MIN_NORMAL) {
            return 0;
        }
        return x < y ? -1 : 1;
    }
}
