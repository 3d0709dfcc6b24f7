/*
 * Base type for a single row or column coordinate that holds an integer value. The factories pick
 * the relative or absolute subclass, and static helpers convert between column letters and
 * numbers. Equality and hashing use the value alone.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public abstract class RefCoord implements SerializableObject {

    protected final int value;

    public static RefCoord refCoord(String letters, boolean relative) {
        // Turns the letters into a number first, so "C" gives 3.
        return refCoord(fromLetters(letters), relative);
    }

    public static RefCoord refCoord(int index, boolean relative) {
        if (relative) {
            return new RelRefCoord(index);
        } else {
            return new AbsRefCoord(index);
        }
    }

    public RefCoord(int index) {
        this.value = index;
    }

    public abstract RefCoord add(int offset);
    public abstract RefCoord addForced(int offset);

    abstract String toA1String();

    public static int fromLetters(String letters) {
        if (letters.isEmpty()) {
            return 0;
        }

        // Reads the letters as bijective base 26, from the left: "AB" gives 1*26 + 2 = 28. An
        // empty string gives 0. Only uppercase A to Z map to the digits 1 to 26.
        return (letters.charAt(0) - 'A' + 1) * (int) Math.pow(26, letters.length() - 1) + fromLetters(letters.substring(1));
    }

    public static String toLetters(int i) {
        if (i == 0) {
            return "";
        }
        // Reverses fromLetters. For 28, it returns toLetters(1) + 'B'. toLetters(1) returns "" +
        // 'A', so the result is "AB". An input of 0 gives "".
        return toLetters((i - 1) / 26) + (char)('A' + (i - 1) % 26);
    }

    @JsonProperty("value")
    public int getValue() {
        return value;
    }

    public abstract int getValue(int offset);

    public abstract String toR1C1String();

    @JsonIgnore
    public abstract boolean isRelative();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof RefCoord)) return false;
        RefCoord that = (RefCoord) o;
        // Only value is compared, so a relative and an absolute coordinate with the same value are
        // equal.
        return value == that.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

}
