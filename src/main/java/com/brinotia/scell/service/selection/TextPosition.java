/*
 * Immutable value pairing a line index with a column index, as built by SelectionRange.positionAt.
 * Equality and hash cover both fields, so positions can be compared or used as map keys.
 */
package com.brinotia.scell.service.selection;

import java.util.Objects;

/**
 * A position in a multi-line text: the line and the column in it, both from 0.
 */
public final class TextPosition {
    private final int line;
    private final int column;

    public TextPosition(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextPosition)) return false;
        TextPosition that = (TextPosition) o;
        return line == that.line && column == that.column;
    }

    @Override
    public int hashCode() {
        return Objects.hash(line, column);
    }

    @Override
    public String toString() {
        return "(" + line + ":" + column + ")";
    }
}
