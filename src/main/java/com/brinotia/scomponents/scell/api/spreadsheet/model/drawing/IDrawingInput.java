/*
 * Input for placing a drawing: anchor points, a single-cell flag, desired width and height in
 * points as boxed Doubles, and raw data.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.drawing;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingInputBuilder;

public interface IDrawingInput {
    IDrawingPoint getFrom();

    IDrawingPoint getTo();

    boolean getInSingleCell();

    Double getDesiredWidthPt();

    Double getDesiredHeightPt();

    // Currently only image (bitmap) data is supported.
    byte[] getData();

    IDrawingInputBuilder createBuilder();
}
