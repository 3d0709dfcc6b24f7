/*
 * Mutable holder for two values of one type, with equality and hash taken from both values in
 * order.
 */
package com.brinotia.scomponents.helper;

import java.util.Objects;

public final class Pair<T> {
    private T first;
    private T second;

    public Pair(T start, T end) {
        this.first = start;
        this.second = end;
    }

    public T getFirst() {
        return this.first;
    }

    public T getSecond() {
        return this.second;
    }

    public void setFirst(T value) {
        this.first = value;
    }

    public void setSecond(T value) {
        this.second = value;
    }

    public boolean equals(Object object) {
        // Any Pair can match regardless of its type argument, and null fails the instanceof check.
        if (!(object instanceof Pair)) {
            return false;
        } else {
            Pair other = (Pair)object;
            return Objects.equals(this.first, other.first) && Objects.equals(this.second, other.second);
        }
    }

    public int hashCode() {
        // The hash follows the current values, so calling a setter while the pair is a key in a
        // hash-based collection leaves it stored under its old hash.
        return Objects.hash(new Object[]{this.first, this.second});
    }
}
