/*
 * Stores a rectangle of cells by its four edges, with the corners put in order so top is at most
 * bottom and left is at most right. Jackson builds instances through create from the top, left,
 * bottom and right properties and ignores unknown ones. internalize shares one instance for each
 * equal rectangle through a static map. Equality accepts any Address that sameAs reports as the
 * same area.
 */
package com.brinotia.scomponents.services.model;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.BitSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Address of a rectangular range, rows and columns included.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class RectangleAddress extends Address {
    private static final long serialVersionUID = 4616213305542232164L;

    /**
     * Keys and values are the same instances, so a lookup with an equal rectangle returns the one
     * stored first.
     */
    private static final ConcurrentHashMap<RectangleAddress, RectangleAddress> INTERNED = new ConcurrentHashMap<>();

    public static final RectangleAddress ALL = new RectangleAddress(MIN_ROW, MIN_COLUMN, MAX_ROW, MAX_COLUMN);

    private final int top;
    /**
     * Columns are held as short while rows are int.
     */
    private final short left;
    private final int bottom;
    private final short right;

    private RectangleAddress(int top, int left, int bottom, int right) {
        // Corners may come in any order: create(5, 3, 2, 1) stores top 2, bottom 5, left 1, right
        // 3.
        this.top = Math.min(top, bottom);
        this.bottom = Math.max(top, bottom);
        this.left = (short) Math.min(left, right);
        this.right = (short) Math.max(left, right);
    }

    @JsonCreator
    public static RectangleAddress create(@JsonProperty("top") int top, @JsonProperty("left") int left,
                                          @JsonProperty("bottom") int bottom, @JsonProperty("right") int right) {
        return new RectangleAddress(top, left, bottom, right);
    }

    @Override
    public RectangleAddress internalize() {
        // putIfAbsent is atomic, so concurrent callers with equal rectangles all get the instance
        // stored first.
        RectangleAddress existing = INTERNED.putIfAbsent(this, this);
        return existing == null ? this : existing;
    }

    @JsonProperty("top")
    @Override
    public int getTop() {
        return top;
    }

    @JsonProperty("left")
    @Override
    public short getLeft() {
        return left;
    }

    @JsonProperty("bottom")
    @Override
    public int getBottom() {
        return bottom;
    }

    @JsonProperty("right")
    @Override
    public short getRight() {
        return right;
    }

    @Override
    public String toA1String() {
        return toA1String(this, new BitSet());
    }

    /**
     * Static and package-visible, so code in this package can get the same hash from bare
     * coordinates; (1, 1, 1, 1) gives ((1 * 31 + 1) * 31 + 1) * 31 + 1 = 30784.
     */
    static int hash(int top, int left, int bottom, int right) {
        int h = top;
        h = 31 * h + left;
        h = 31 * h + bottom;
        return 31 * h + right;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Address)) return false;
        return sameAs((Address) o);
    }

    @Override
    public int hashCode() {
        return hash(top, left, bottom, right);
    }

    @Override
    public String toString() {
        return toA1String();
    }
}
