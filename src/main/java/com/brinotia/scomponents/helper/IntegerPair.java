/*
 * Holds two nullable Integers and reports whether both are present and differ. The one-argument
 * constructor repeats its value, so it never reports a difference.
 */
package com.brinotia.scomponents.helper;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class IntegerPair {
    public static final IntegerPair EMPTY = new IntegerPair(null, null);

    @Nullable
    private final Integer first;
    @Nullable
    private final Integer second;

    public IntegerPair(@Nullable Integer first, @Nullable Integer second) {
        this.first = first;
        this.second = second;
    }

    public IntegerPair(@Nullable Integer singleValue) {
        this(singleValue, singleValue);
    }

    @Nullable
    public Integer getFirst() {
        return first;
    }

    @Nullable
    public Integer getSecond() {
        return second;
    }

    public boolean hasDifference() {
        // A missing value counts as no difference: (null, 5) gives false, while (3, 5) gives true.
        if (first == null || second == null) {
            return false;
        }
        return !Objects.equals(getFirst(), getSecond());
    }
}
