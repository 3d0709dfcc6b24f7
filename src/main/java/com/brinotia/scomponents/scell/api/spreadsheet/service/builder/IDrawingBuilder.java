/*
 * Contract for building an IDrawing from three parts: an IDrawingInput, an IImageSource and an int
 * id.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IImageSource;

/**
 * Create an {@link IDrawing} object
 * @see IDrawing
 */
public interface IDrawingBuilder {


  static IDrawingBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IDrawingBuilder.class);
  }

  IDrawing build();

  /**
   * The IDrawingInput passed here can come from IDrawingInputBuilder, which holds the content
   * bytes and the cell placement.
   */
  IDrawingBuilder setDrawingInput(IDrawingInput drawingInput);

  IDrawingBuilder setImageSource(IImageSource imageSource);

  IDrawingBuilder setID(int id);
}
