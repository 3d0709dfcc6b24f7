/*
 * Immutable holder of two values of possibly different types, with value-based equals, hashCode
 * and toString.
 */
package com.brinotia.scomponents.helper;

import java.util.Objects;

/**
 * An immutable pair of two values of different types.
 */
public final class Pair2<A, B> {
    private final A first;
    private final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pair2)) return false;
        Pair2<?, ?> other = (Pair2<?, ?>) o;
        // Null parts are allowed, and two nulls count as equal. Type arguments are not checked, so
        // pairs with equal contents are equal.
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        // Renders as (first, second), with a null part shown as null.
        return "(" + first + ", " + second + ")";
    }
}
