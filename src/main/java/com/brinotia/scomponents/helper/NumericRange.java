/*
 * Immutable closed interval of ints whose constructor rejects min > max. It has value equality and
 * prints as [2..5].
 */
package com.brinotia.scomponents.helper;

import java.util.Objects;

/**
 * A closed range of indexes, from min to max inclusive.
 */
public class NumericRange {
    private final int min;
    private final int max;

    public NumericRange(int min, int max) {
        // min == max is allowed and gives a range of one value.
        if (min > max) {
            throw new IllegalArgumentException("min " + min + " > max " + max);
        }
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean contains(int value) {
        // Both ends are inclusive: [2..5] contains 2 and 5 but not 6.
        return value >= min && value <= max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NumericRange)) return false;
        NumericRange that = (NumericRange) o;
        return min == that.min && max == that.max;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }

    @Override
    public String toString() {
        return "[" + min + ".." + max + "]";
    }
}
