/*
 * Collects a drawing's content, start and end cells, in-cell offsets, desired size and single-cell
 * flag, then assembles them into an immutable DrawingInputImpl. Setters return the builder for
 * chaining and can come in any order, because build only reads the fields as they stand, so a
 * later call overwrites an earlier one. The start is always wrapped as a DrawingPointImpl, while
 * the end point may be left null.
 */
package com.brinotia.scomponents.scell.api.impl.drawing;

import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingInputBuilder;
import com.brinotia.scomponents.services.model.drawing.CellPosition;

public class DrawingInputBuilderImpl implements IDrawingInputBuilder {

    private byte[] content;
    private int fromColumn;
    private int fromRow;
    private double fromXOffset;
    private double fromYOffset;
    private int toColumn;
    private int toRow;
    private double toXOffset;
    private double toYOffset;
    private double desiredWidth;
    private double desiredHeight;
    private boolean toSingleCell;

    /**
     * Both corners default to column 1, row 1, and the offsets start at 0.0, so a build with no
     * toCell call yields no end point.
     */
    public DrawingInputBuilderImpl() {
        content = new byte[0];
        fromColumn = 1;
        fromRow = 1;
        toColumn = 1;
        toRow = 1;
        desiredWidth = 0.0;
        desiredHeight = 0.0;
    }

    @Override
    public IDrawingInput build() {
        // Double.compare treats 0.0 and -0.0 as different. Example: from (row 2, col 3, 0, 0) and
        // to (2, 3, 0, 0) gives null, but a to x offset of 5.0 creates the point.
        DrawingPointImpl toPoint;

        // No end point when it coincides with the start point
        if (fromRow != toRow
                || fromColumn != toColumn
                || Double.compare(fromYOffset,toYOffset)!=0
                || Double.compare(fromXOffset,toXOffset)!=0) {
            // CellPosition takes the row before the column, the reverse of the setter parameter
            // order.
            toPoint = new DrawingPointImpl(new CellPosition(toRow, toColumn, toXOffset, toYOffset));
        } else {
            toPoint = null;
        }

        return new DrawingInputImpl(
                content,
                desiredWidth,
                desiredHeight,
                new DrawingPointImpl(
                        new CellPosition(fromRow, fromColumn, fromXOffset, fromYOffset)
                ),
                toPoint,
                toSingleCell);
    }

    @Override
    public IDrawingInputBuilder setContent(byte[] content) {
        // The array reference is kept as given and passed unchanged to the built input.
        this.content = content;
        return this;
    }

    /**
     * Arguments come column first, then row.
     */
    @Override
    public IDrawingInputBuilder fromCell(int column, int row) {
        this.fromColumn = column;
        this.fromRow = row;
        return this;
    }

    @Override
    public IDrawingInputBuilder fromCellWithOffset(double xOffset, double yOffset) {
        this.fromXOffset = xOffset;
        this.fromYOffset = yOffset;
        return this;
    }

    @Override
    public IDrawingInputBuilder toCell(int column, int row) {
        this.toColumn = column;
        this.toRow = row;
        return this;
    }

    @Override
    public IDrawingInputBuilder toCellWithOffset(double xOffset, double yOffset) {
        this.toXOffset = xOffset;
        this.toYOffset = yOffset;
        return this;
    }

    @Override
    public IDrawingInputBuilder setDesiredWidth(double desiredWidth) {
        this.desiredWidth = desiredWidth;
        return this;
    }

    @Override
    public IDrawingInputBuilder setDesiredHeight(double desiredHeight) {
        this.desiredHeight = desiredHeight;
        return this;
    }

    @Override
    public IDrawingInputBuilder setToSingleCell(boolean toSingleCell) {
        this.toSingleCell = toSingleCell;
        return this;
    }
}
