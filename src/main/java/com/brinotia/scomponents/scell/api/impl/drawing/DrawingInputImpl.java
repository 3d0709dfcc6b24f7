package com.brinotia.scomponents.scell.api.impl.drawing;

import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingPoint;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingInputBuilder;

/**
 * The interface for the class which contains the content to create a drawing.
 * The drawing object
 * allows a user drawing any kind of graphics drawing on the logical plane
 * with the the top left corner of the cell.
 *
 */
public class DrawingInputImpl implements IDrawingInput {

    /**
     * The end point may be null. The builder leaves it null when it equals the start point.
     */
    private final IDrawingPoint from;
    private final IDrawingPoint to;
    /**
     * Held and returned by reference, so getData() callers share the same bytes as the creator.
     */
    private final byte[] data;
    private final double desiredWidth;
    private final double desiredHeight;
    private final boolean inSingleCell;

    /**
     * The public constructor
     * @param data the data of the drawing
     * @param desiredWidth the desired width of the drawing
     * @param desiredHeight the desired height of the drawing
     * @param from the top left corner of the drawing
     * @param to the bottom right corner of the drawing
     * @param inSingleCell Anchor to a single cell.
     */
    public DrawingInputImpl(byte[] data, double desiredWidth, double desiredHeight, IDrawingPoint from, IDrawingPoint to, boolean inSingleCell) {
        this.from = from;
        this.to = to;
        this.data = data;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
        this.inSingleCell = inSingleCell;
    }

    /**
     * Gets the top left corner of the drawing
     *
     * @return The point at which the drawing starts.
     */
    @Override
    public IDrawingPoint getFrom() {
        return this.from;
    }

    /**
     * Gets the bottom right corner of the drawing
     *
     * @return The point at which the drawing ends.
     */
    @Override
    public IDrawingPoint getTo() {
        return this.to;
    }

    /**
     * Whether the drawing is anchored to a single cell.
     *
     * @return true is anchored into a single cell
     */
    @Override
    public boolean getInSingleCell() {
        return this.inSingleCell;
    }

    /**
     * The desired width in points to render the image.
     *
     * @return the desired width in points
     */
    @Override
    public Double getDesiredWidthPt() {
        // Boxed from a primitive field, so it is never null.
        return this.desiredWidth;
    }

    /**
     * The desired height in points to render the image.
     *
     * @return the desired height in points
     */
    @Override
    public Double getDesiredHeightPt() {
        return this.desiredHeight;
    }

    /**
     * Gets the image content
     *
     * @return the image content
     */
    @Override
    public byte[] getData() {
        return this.data;
    }

    /**
     * Creates a builder from this drawing input
     *
     * @return the builder
     */
    @Override
    public IDrawingInputBuilder createBuilder() {
        // When there is no end point, the start point fills the end fields. build() on the result
        // then sees equal points and again leaves the end null.
        IDrawingPoint point = this.to!=null ? this.to : this.from;
        return new DrawingInputBuilderImpl()
                .setContent(this.data)
                .fromCell(this.from.getRowNumber(), this.from.getColumnNumber())
                .fromCellWithOffset(this.from.getXOffsetPt(), this.from.getYOffsetPt())
                .setToSingleCell(this.inSingleCell)
                .toCell(point.getRowNumber(), point.getColumnNumber())
                .toCellWithOffset(point.getXOffsetPt(), point.getYOffsetPt())
                .setDesiredWidth(this.desiredWidth)
                .setDesiredHeight(this.desiredHeight);
    }
}
