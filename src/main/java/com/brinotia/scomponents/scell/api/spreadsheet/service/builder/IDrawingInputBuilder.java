/*
 * Contract for an IDrawingInput: raw content bytes plus a placement given as a start cell and an
 * end cell by row and column, each with an offset, a single-cell flag, and a desired width and
 * height.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;

/**
 * Create an {@link IDrawingInput} object
 * @see IDrawingInput
 */
public interface IDrawingInputBuilder {

  static IDrawingInputBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IDrawingInputBuilder.class);
  }

  IDrawingInput build();

  IDrawingInputBuilder setContent(byte[] content);

  IDrawingInputBuilder fromCell(int row, int column);

  /**
   * Offsets are doubles while cell indices are ints, and each pair is set by its own call,
   * separate from the cell it belongs to.
   */
  IDrawingInputBuilder fromCellWithOffset(double offsetX, double offsetY);

  IDrawingInputBuilder setToSingleCell(boolean toSingleCell);

  IDrawingInputBuilder toCell(int row, int column);

  IDrawingInputBuilder toCellWithOffset(double offsetX, double offsetY);

  IDrawingInputBuilder setDesiredWidth(double desiredWidth);

  IDrawingInputBuilder setDesiredHeight(double desiredHeight);
}
