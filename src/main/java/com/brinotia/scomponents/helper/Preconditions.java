/*
 * Static argument checks, each throwing with the caller's message. Checks that take a value return
 * it, so a call can sit inline in an assignment. Index and range checks append the offending
 * numbers to the message.
 */
package com.brinotia.scomponents.helper;

/**
 * Argument checks that throw with the caller's message.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            // Null throws NullPointerException, not IllegalArgumentException.
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String checkNotEmpty(String value, String message) {
        // Both null and "" fail, while a string of spaces passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static double checkNotNegative(double value, String message) {
        // Zero passes; NaN also passes, since NaN < 0 is false.
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The index lies in [min, max]. */
    public static int checkIndex(int index, int min, int max, String message) {
        // Both bounds are inclusive: index 5 in [1, 5] passes, while 6 throws with " Index: 6,
        // range: [1, 5]" appended.
        if (index < min || index > max) {
            throw new IndexOutOfBoundsException(message + " Index: " + index + ", range: [" + min + ", " + max + "]");
        }
        return index;
    }

    /** first <= last, both in [min, max]. */
    public static void checkIndexRange(int first, int last, int min, int max, String message) {
        // A one-element range with first == last passes; first > last fails even when both lie in
        // bounds.
        if (first < min || last > max || first > last) {
            throw new IndexOutOfBoundsException(message + " Range: [" + first + ", " + last + "], bounds: [" + min + ", " + max + "]");
        }
    }

    /** first <= last, both in [min, max]. */
    public static void checkRange(int first, int last, int min, int max, String message) {
        // Same test as checkIndexRange, but it throws IllegalArgumentException instead of
        // IndexOutOfBoundsException.
        if (first < min || last > max || first > last) {
            throw new IllegalArgumentException(message + " Range: [" + first + ", " + last + "], bounds: [" + min + ", " + max + "]");
        }
    }
}
