/*
 * Mutable builder that collects the four corner numbers of a rectangular cell range and turns them
 * into RangeAddressImpl values. Callers start from the defaults, a copied address or an A1 string,
 * then chain setters and increment methods, each returning this same builder, and finish with
 * buildCell or buildRange. Coordinates are stored here unchecked, and they are clamped to the grid
 * only in the RangeAddressImpl constructor at build time.
 */
package com.brinotia.scomponents.api.model.impl;

import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;

public class RangeAddressBuilderImpl implements IRangeAddressBuilder {

    /**
     * None of the four corner fields is validated or kept in order while building, so top may
     * exceed bottom until build.
     */
    private int topRow;

    private int leftColumn;

    private int rightColumn;

    private int bottomRow;

    /**
     * Every corner starts at 1, so a fresh builder produces the single cell at row 1, column 1.
     */
    public RangeAddressBuilderImpl() {
        this.topRow = 1;
        this.leftColumn = 1;
        this.rightColumn = 1;
        this.bottomRow = 1;
    }

    /**
     * Uses only the top-left corner and ignores bottomRow and rightColumn; for example,
     * setTopLeft(3, 2).setBottomRight(9, 9) builds the one-cell range from 3,2 to 3,2.
     */
    @Override
    public IRangeAddress buildCell() {
        return new RangeAddressImpl(this.topRow, this.leftColumn, this.topRow, this.leftColumn);
    }

    @Override
    public IRangeAddress buildRange() {
        return new RangeAddressImpl(this.topRow, this.leftColumn, this.bottomRow, this.rightColumn);
    }

    /**
     * Overwrites all four corners, so earlier setter calls are lost and later calls edit the
     * copied values.
     */
    @Override
    public IRangeAddressBuilder from(final IRangeAddress address) {
        this.topRow = address.getTopRowNumber();
        this.leftColumn = address.getLeftColumnNumber();
        this.rightColumn = address.getRightColumnNumber();
        this.bottomRow = address.getBottomRowNumber();
        return this;
    }

    /**
     * Parses the text, converts the parsed form to an address, then copies its corners through
     * from, which replaces all four fields.
     */
    @Override
    public IRangeAddressBuilder fromA1String(final String a1) {
        return this.from(A1NotationConverter.toRangeAddress(A1NotationConverter.parseA1(a1)));
    }

    @Override
    public IRangeAddressBuilder setTopLeft(final int row, final int column) {
        this.topRow = row;
        this.leftColumn = column;
        return this;
    }

    @Override
    public IRangeAddressBuilder setBottomRight(final int row, final int column) {
        this.bottomRow = row;
        this.rightColumn = column;
        return this;
    }

    @Override
    public IRangeAddressBuilder setTopRow(final int newValue) {
        this.topRow = newValue;
        return this;
    }

    /**
     * Spans the given rows across columns 1 to 0x4000 (16384), the same upper bound that
     * RangeAddressImpl clamps columns to.
     */
    @Override
    public IRangeAddressBuilder setWholeRows(final int startRow, final int endRow) {
        this.topRow = startRow;
        this.bottomRow = endRow;
        this.leftColumn = 1;
        this.rightColumn = 0x4000;
        return this;
    }

    /**
     * Spans the given columns across rows 1 to 1048576, the upper bound that RangeAddressImpl
     * clamps rows to.
     */
    @Override
    public IRangeAddressBuilder setWholeColumns(final int startCol, final int endCol) {
        this.topRow = 1;
        this.bottomRow = 1048576;
        this.leftColumn = startCol;
        this.rightColumn = endCol;
        return this;
    }

    @Override
    public IRangeAddressBuilder setLeftColumn(final int newValue) {
        this.leftColumn = newValue;
        return this;
    }

    @Override
    public IRangeAddressBuilder setBottomRow(final int newValue) {
        this.bottomRow = newValue;
        return this;
    }

    @Override
    public IRangeAddressBuilder setRightColumn(final int newValue) {
        this.rightColumn = newValue;
        return this;
    }

    /**
     * Increments are unchecked, and a result out of range survives until build. For example, top 2
     * with delta -5 gives -3, which is built as row 1.
     */
    @Override
    public IRangeAddressBuilder incTopRow(final int delta) {
        this.topRow += delta;
        return this;
    }

    @Override
    public IRangeAddressBuilder incLeftColumn(final int delta) {
        this.leftColumn += delta;
        return this;
    }

    @Override
    public IRangeAddressBuilder incBottomRow(final int delta) {
        this.bottomRow += delta;
        return this;
    }

    @Override
    public IRangeAddressBuilder incRightColumn(final int delta) {
        this.rightColumn += delta;
        return this;
    }

    @Override
    public IRangeAddressBuilder incTopLeft(final int delta) {
        this.topRow += delta;
        this.leftColumn += delta;
        return this;
    }

    @Override
    public IRangeAddressBuilder incTopLeft(final int deltaRow, final int deltaCol) {
        this.topRow += deltaRow;
        this.leftColumn += deltaCol;
        return this;
    }

    @Override
    public IRangeAddressBuilder incBottomRight(final int delta) {
        this.bottomRow += delta;
        this.rightColumn += delta;
        return this;
    }

    @Override
    public IRangeAddressBuilder incBottomRight(final int deltaRow, final int deltaCol) {
        this.bottomRow += deltaRow;
        this.rightColumn += deltaCol;
        return this;
    }

}
