/*
 * Static checks for sheet coordinates, column widths and sheet names, plus a default style scheme
 * and a caching supplier helper. Row and column indexes are 1-based, with columns limited to
 * 1..16384 and rows to 1..1048576. The is-methods return booleans. The validate methods turn a
 * failed check into an IndexOutOfBoundsException directly or pass it to Preconditions.
 */
package com.brinotia.scomponents.helper;

import com.brinotia.scomponents.services.model.style.StyleSchemes;
import com.brinotia.scomponents.services.model.style.StyleSchemesBuilder;

import java.util.function.Supplier;

public final class SheetValidator {

    public static void validateColumnRange(final int firstIndex, final int lastIndex) {
        Preconditions.checkRange(firstIndex, lastIndex, 1, 16384, "Indexes of columns range is invalid");
    }

    public static void validateRowRange(final int firstIndex, final int lastIndex) {
        Preconditions.checkRange(firstIndex, lastIndex, 1, 1048576, "Indexes of rows range is invalid");
    }

    public static boolean isInvalidColumnIndex(final int index) {
        // 0 and 16385 are invalid, while 1 and 16384 are valid. validateColumnIndex relies on this
        // test.
        return 1 > index || index > 16384;
    }

    public static void validateColumnIndex(final int index) throws IndexOutOfBoundsException {
        if (isInvalidColumnIndex(index)) {
            throw new IndexOutOfBoundsException(index + " is not valid column's index");
        }
    }

    public static void validateRowIndex(final int index) throws IndexOutOfBoundsException {
        if (isInvalidRowIndex(index)) {
            throw new IndexOutOfBoundsException(index + " is not valid row's index");
        }
    }

    public static boolean isInvalidRowIndex(final int index) {
        return 1 > index || index > 1048576;
    }

    /**
     * Returns the position of the first ASCII digit, for example 2 for "AB12". With no digit it
     * returns length - 1, so "AB" gives 1 and an empty string gives -1.
     */
    public static int indexOfFirstDigit(String alphanumeric) {
        for (int i = 0; i < alphanumeric.length(); i++) {
            char ch = alphanumeric.charAt(i);
            if (ch >= '0' && ch <= '9') {
                return i;
            }
        }
        return alphanumeric.length() - 1;
    }

    public static boolean isValidFullWidth(double width) {
        return (0 <= width) && (width <= 2048);
    }

    public static double clampFullWidth(double width) {
        return MathUtils.clamp(0, width, 255.0);
    }

    public static void validateFullWidth(double width) {
        Preconditions.checkArgument(isValidFullWidth(width), "the value is invalid column full width. The value is " + width);
    }

    static boolean isValidSheetName(String name) {
        // Accepts 1 to 31 characters. A null name throws NullPointerException from isEmpty.
        return !name.isEmpty() && (name.length() <= 31); // 31 is max size for worksheet name
    }

    public static void validateSheetName(String name) {
        Preconditions.checkArgument(isValidSheetName(name), name + " is not valid worksheet name.");
    }

    public static boolean isValidBaseWidth(long width) {
        // Both bounds are inclusive, so 255 passes and 256 fails.
        return 0 <= width && width <= 255;
    }

    public static double clampBaseWidth(double width) {
        return MathUtils.clamp(0, width, 255.0);
    }

    public static void validateBaseWidth(long width) {
        Preconditions.checkArgument(isValidBaseWidth(width), "The value is invalid column base width. The value is " + width);
    }

    /**
     * Built once when the class initializes, with two font names and twelve fully opaque theme
     * colors as packed ARGB ints.
     */
    public static final StyleSchemes DEFAULT_STYLE = StyleSchemesBuilder.create()
            .majorFont("Cambria").minorFont("Calibri")
            .dark1(0xFF000000)
            .light1(0xFFFFFFFF)
            .dark2(0xFF1F497D)
            .light2(0xFFEEECE1)
            .accent1(0xFF4F81BD)
            .accent2(0xFFC0504D)
            .accent3(0xFF9BBB59)
            .accent4(0xFF8064A2)
            .accent5(0xFF4BACC6)
            .accent6(0xFFF79646)
            .hyperlink(0xFF0563C1)
            .followedHyperlink(0xFF800080)
            .build(); // default style scheme

    // Lazily computes the value once and keeps it in the given one-element array.
    public static <T> Supplier<T> memoize(Supplier<T> originalDelegate, T[] delegate) {
        return () -> {
            // A null result is not kept and is computed again on the next call. There is no
            // locking, so concurrent first calls may each run the original supplier, and callers
            // that share the array share the cached value.
            if (delegate[0] == null) {
                delegate[0] = originalDelegate.get();
            }
            return delegate[0];
        };
    }
}
