package com.brinotia.scomponents.scell.api.spreadsheet.service;

import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;

import java.util.stream.Stream;

/**
 * Adds and removes the drawings of a worksheet.
 */
public interface IDrawingService {

    /**
     * Returns the drawing created from the input; all streams every drawing of the sheet.
     */
    IDrawing add(IDrawingInput input);

    Stream<IDrawing> all();
}
