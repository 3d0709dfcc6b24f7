/*
 * Describes a rectangular area by a worksheet prefix and two corner addresses. It can be shifted,
 * given a new prefix, printed as plain text or as formula text, tested for cell membership, and
 * classified as whole rows, whole columns or a fully addressed block. Each change returns a new
 * instance.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.PrintContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.Nullable;

public class RangeReference implements Reference {

    private final WorksheetRange prefix;
    private final CellAddress from;
    private final CellAddress to;

    @JsonCreator
    public RangeReference(
        @JsonProperty("prefix") WorksheetRange prefix,
        @JsonProperty("from") CellAddress from,
        @JsonProperty("to") CellAddress to)
    {
        // A null in any part fails construction here, instead of failing later during printing or
        // comparison.
        if (prefix == null || from == null || to == null) {
            throw new IllegalArgumentException();
        }
        this.prefix = prefix;
        this.from = from;
        this.to = to;
    }

    @Override
    public <TResult> TResult acceptVisitor(Visitor<TResult> visitor) {
        return visitor.visitRange(this);
    }

    @Override
    public Reference withPrefix(WorksheetRange prefix) {
        return new RangeReference(prefix, from, to);
    }

    @Override
    @JsonProperty("prefix")
    public WorksheetRange getPrefix() {
        return prefix;
    }

    @Override
    @JsonProperty("from")
    public CellAddress getFrom() {
        return from;
    }

    @JsonProperty("to")
    public CellAddress getTo() {
        return to;
    }

    @Override
    public RangeReference add(CellAddress address) {
        if (address == null) {
            throw new IllegalArgumentException();
        }
        // Both corners move by the same offset and the prefix is kept, so the range keeps its
        // size.
        return new RangeReference(
            getPrefix(),
            getFrom().add(address),
            getTo().add(address));
    }

    @Override
    public String toString() {
        return toString(true, 1, 1);
    }

    public String toString(boolean collapse, int rowBase, int colBase) {
        // With collapse set, a one-cell range prints as that cell alone, so A1:A1 becomes "A1".
        // Otherwise the two corners are joined by a colon.
        if (collapse && from.equals(to)) {
            return prefix.toString() + from.print(collapse, rowBase, colBase);
        }
        return prefix.toString()
                + from.print(collapse, rowBase, colBase)
                + ":"
                + to.print(collapse, rowBase, colBase);
    }

    @Override
    public String print(PrintContext context, @Nullable String defaultSheet, boolean collapse, int rowBase, int colBase) {
        if (collapse && from.equals(to)) {
            // Same layout as toString, but the prefix is rendered through toFormula with the print
            // context and the default sheet.
            return prefix.toFormula(context, defaultSheet)
                + from.print(collapse, rowBase, colBase);
        }
        return prefix.toFormula(context, defaultSheet)
                + from.print(collapse, rowBase, colBase)
                + ":"
                + to.print(collapse, rowBase, colBase);
    }

    /**
     * Bounds are inclusive and assume that from is the upper-left corner. For example, B2:D4
     * contains C3 and D4 but not E4.
     */
    public boolean contains(CellAddress address) {
        return isBetween(address.getColumn(), from.getColumn(), to.getColumn())
                && isBetween(address.getRow(), from.getRow(), to.getRow());
    }

    public boolean isBetween(RefCoord coord, RefCoord lower, RefCoord upper) {
        // Compares the raw stored values, so it makes no difference whether a coordinate is
        // relative or absolute.
        return coord.getValue() >= lower.getValue() && coord.getValue() <= upper.getValue();
    }

    @JsonIgnore
    public boolean isEntireRows() {
        // True only when both corners give a row and neither gives a column.
        return from.getRow() != AbsRefCoord.UNDEFINED
            && (from.getColumn() == AbsRefCoord.UNDEFINED)
            && to.getRow() != AbsRefCoord.UNDEFINED
            && (to.getColumn() == AbsRefCoord.UNDEFINED);
    }

    @JsonIgnore
    public boolean isEntireColumns() {
        return from.getRow() == AbsRefCoord.UNDEFINED
            && from.getColumn() != AbsRefCoord.UNDEFINED
            && to.getRow() == AbsRefCoord.UNDEFINED
            && to.getColumn() != AbsRefCoord.UNDEFINED;
    }

    @JsonIgnore
    public boolean isBlock() {
        // True only when both corners give both a row and a column.
        return from.getRow() != AbsRefCoord.UNDEFINED
            && from.getColumn() != AbsRefCoord.UNDEFINED
            && to.getRow() != AbsRefCoord.UNDEFINED
            && to.getColumn() != AbsRefCoord.UNDEFINED;
    }

}
