package com.brinotia.scomponents.scell.api.impl.drawing;

import com.brinotia.scomponents.api.model.impl.RangeAddressImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingPoint;
import com.brinotia.scomponents.services.model.drawing.CellPosition;

/**
 * Read-only view over a CellPosition. Every getter delegates to it, so a null position fails on
 * the first read.
 */
public class DrawingPointImpl implements IDrawingPoint {

    private final CellPosition point;

    public DrawingPointImpl(CellPosition point) {
        this.point = point;
    }


    /**
     * Gets the column number
     *
     * @return the column number
     */
    @Override
    public int getColumnNumber() {
        return point.getColumn();
    }

    /**
     * Gets the row number
     *
     * @return the row number
     */
    @Override
    public int getRowNumber() {
        return point.getRow();
    }

    /**
     * Gets the range address consisting only one cell that corresponds
     * to this position.
     *
     * @return the range address
     */
    @Override
    public IRangeAddress toAddress() {
        // The single-cell address is built row first, then column.
        return new RangeAddressImpl(this.getRowNumber(), this.getColumnNumber());

    }

    /**
     * Specifies the horizontal offset in points from the top left corner of the cell.
     *
     * @return the horizontal offset in points.
     */
    @Override
    public double getXOffsetPt() {
        return point.getXOffset();
    }

    /**
     * Specifies the vertical offset in points from the top left corner of the cell.
     *
     * @return The vertical offset in points.
     */
    @Override
    public double getYOffsetPt() {
        return point.getYOffset();
    }
}
