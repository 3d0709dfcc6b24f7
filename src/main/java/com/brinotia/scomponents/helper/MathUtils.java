/*
 * Compares doubles with a tolerance of 1e-9 scaled by magnitude, and clamps ints and doubles.
 * Several alias methods forward to isEqual unchanged.
 */
package com.brinotia.scomponents.helper;

/**
 * Floating-point comparison and clamping.
 */
public final class MathUtils {
    public static final double EPSILON = 1e-9;

    private MathUtils() {
    }

    /** Equal within {@link #EPSILON}, relative to the larger magnitude when both are large; infinities compare exactly. */
    public static boolean isEqual(double a, double b) {
        // The exact match is tried first, which also makes two equal infinities equal.
        if (a == b) {
            return true;
        }
        // NaN never matches anything, and an infinity matches only itself through the exact check
        // above.
        if (Double.isNaN(a) || Double.isNaN(b) || Double.isInfinite(a) || Double.isInfinite(b)) {
            return false;
        }
        double diff = Math.abs(a - b);
        // Below magnitude 1 the tolerance is an absolute 1e-9; above it, it is relative. For a =
        // 1e6 and b = 1e6 + 0.0005, diff 5e-4 <= 1e-9 * 1e6 = 1e-3, so they are equal.
        double scale = Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
        return diff <= EPSILON * scale;
    }

    public static boolean areEqual(double a, double b) {
        return isEqual(a, b);
    }

    public static boolean almostEqual(double a, double b) {
        return isEqual(a, b);
    }

    public static boolean almostEquals(double a, double b) {
        return isEqual(a, b);
    }

    public static boolean approxEquals(double a, double b) {
        return isEqual(a, b);
    }

    public static boolean fuzzyEquals(double a, double b) {
        return isEqual(a, b);
    }

    public static boolean doubleEquals(double a, double b) {
        return isEqual(a, b);
    }

    /** True when {@code value / unit} is a positive whole number. */
    public static boolean isWholeMultiple(double value, double unit) {
        // A unit that is zero within tolerance would divide to infinity or NaN, so it returns
        // false first.
        if (isEqual(unit, 0.0)) {
            return false;
        }
        double ratio = value / unit;
        // rint rounds to the nearest whole number: 0.3 / 0.1 = 2.9999999999999996 rounds to 3 and
        // passes. A zero or negative ratio fails.
        return ratio > 0 && isEqual(ratio, Math.rint(ratio));
    }

    public static int clamp(int min, int value, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Arguments run min, value, max. When min > max the result is always min.
     */
    public static double clamp(double min, double value, double max) {
        return Math.max(min, Math.min(value, max));
    }
}
