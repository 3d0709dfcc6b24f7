/*
 * Font changes over a range, each with two overloads. updateCommon takes a font function or a
 * builder consumer, and set takes a whole IFont or a builder consumer. ChangeFontSize uses the
 * builder form of updateCommon to change only the size.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Reads and changes the fonts of the cells of a worksheet.
 */
public interface IFontService {

    void updateCommon(IRangeAddress rangeAddress, UnaryOperator<IFont> updateFunction);

    void updateCommon(IRangeAddress rangeAddress, Consumer<IFontBuilder> updator);

    void set(IRangeAddress rangeAddress, IFont font);

    void set(IRangeAddress rangeAddress, Consumer<IFontBuilder> editor);
}
