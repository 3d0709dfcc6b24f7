/*
 * Compares doubles by delegating to MathUtils.isEqual and its scaled tolerance.
 */
package com.brinotia.scomponents.helper;

public final class DoubleUtils {
    private DoubleUtils() {
    }

    public static boolean isEqual(double a, double b) {
        return MathUtils.isEqual(a, b);
    }
}
