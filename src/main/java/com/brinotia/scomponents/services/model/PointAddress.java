/*
 * Single-cell Address whose top and bottom are its row and whose left and right are its column, so
 * the Address methods treat it as a 1x1 rectangle. create builds a new object on each call, and
 * internalize returns a shared canonical instance from a process-wide concurrent map. Jackson
 * reads and writes it as rowIndex and columnIndex. A1 text is parsed through Address.fromA1String.
 */
package com.brinotia.scomponents.services.model;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.BitSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Address of a single cell.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class PointAddress extends Address {
    private static final long serialVersionUID = -3114738164839455411L;

    /**
     * Entries are only ever added; each distinct point maps to the first instance that was
     * interned for it.
     */
    private static final ConcurrentHashMap<PointAddress, PointAddress> INTERNED = new ConcurrentHashMap<>();

    public static final PointAddress TOP_LEFT = new PointAddress(MIN_ROW, MIN_COLUMN);

    private final int row;
    private final short column;

    private PointAddress(int row, int column) {
        this.row = row;
        // The narrowing cast keeps only the low 16 bits, so a column above 32767 would not
        // survive.
        this.column = (short) column;
    }

    @JsonCreator
    public static PointAddress create(@JsonProperty("rowIndex") int row, @JsonProperty("columnIndex") int column) {
        return new PointAddress(row, column);
    }

    /**
     * @param a1 cell reference such as "B7" or "$B$7"
     * @return the cell address, or null if the text is not a single cell reference
     */
    public static PointAddress pointFromA1String(String a1) {
        if (a1 == null) {
            return null;
        }
        // Dollar signs are stripped so absolute forms parse like relative ones: "$B$7" becomes
        // "B7". Range text such as "A1:B2" parses to another Address type and gives null.
        Address address = fromA1String(a1.replace("$", ""));
        return address instanceof PointAddress ? (PointAddress) address : null;
    }

    @JsonProperty("rowIndex")
    public int getRowIndex() {
        return row;
    }

    @JsonProperty("columnIndex")
    public short getColumnIndex() {
        return column;
    }

    @JsonIgnore
    public int getRow() {
        return row;
    }

    @JsonIgnore
    public int getColumn() {
        return column;
    }

    public PointAddress offset(int rowDelta, int columnDelta) {
        // No bounds check and no interning; for example B7 with offset(1, -1) gives row 8, column
        // 1 (A8).
        return create(row + rowDelta, column + columnDelta);
    }

    public PointAddress withRow(int newRow) {
        return create(newRow, column);
    }

    public PointAddress withColumn(int newColumn) {
        return create(row, newColumn);
    }

    @Override
    public PointAddress internalize() {
        // putIfAbsent is atomic, so threads interning equal points all get the instance that was
        // stored first.
        PointAddress existing = INTERNED.putIfAbsent(this, this);
        return existing == null ? this : existing;
    }

    @JsonIgnore
    @Override
    public int getTop() {
        return row;
    }

    @JsonIgnore
    @Override
    public short getLeft() {
        return column;
    }

    @JsonIgnore
    @Override
    public int getBottom() {
        return row;
    }

    @JsonIgnore
    @Override
    public short getRight() {
        return column;
    }

    @Override
    public String toA1String() {
        return toA1String(row, column);
    }

    public String toAbsoluteA1String() {
        BitSet mask = new BitSet();
        mask.set(6, 8);
        return toA1String(this, mask);
    }

    // row by row; Address.compareTo compares the corners, so points must compare by themselves
    @Override
    public int compareTo(Address other) {
        // Comparisons with a non-point address fall back to Address.compareTo. Between points the
        // row decides first: B7 (row 7, column 2) sorts before A8 (row 8, column 1).
        if (!(other instanceof PointAddress)) {
            return super.compareTo(other);
        }
        int byRow = Integer.compare(row, other.getTop());
        return byRow != 0 ? byRow : Integer.compare(column, other.getLeft());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any Address can equal a point, not only another PointAddress; sameAs decides.
        if (!(o instanceof Address)) return false;
        return sameAs((Address) o);
    }

    @Override
    public int hashCode() {
        // Hashed as a rectangle whose two corners are both this cell, since equals accepts other
        // Address kinds too.
        return RectangleAddress.hash(row, column, row, column);
    }

    @Override
    public String toString() {
        return toA1String();
    }
}
