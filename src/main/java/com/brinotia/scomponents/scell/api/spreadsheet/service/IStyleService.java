/*
 * Style changes on cells addressed by range, by reference string or by row and column.
 * updateCommon, updateEach, set and highlight each accept either a whole style or a builder
 * consumer, and the update methods can also take a style function. Highlighting has its own
 * methods apart from set and clear. clearHighlighting comes in a form with no arguments and a form
 * that takes a range.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Reads and changes the styles of the cells of a worksheet, and highlights ranges.
 */
public interface IStyleService {

    void updateCommon(IRangeAddress rangeAddress, UnaryOperator<IStyle> updateOperation);

    void updateCommon(IRangeAddress rangeAddress, Consumer<IStyleBuilder> updator);

    void updateEach(IRangeAddress rangeAddress, UnaryOperator<IStyle> updateOperation);

    void updateEach(IRangeAddress rangeAddress, Consumer<IStyleBuilder> updator);

    void set(int row, int column, IStyle style);

    void set(String reference, IStyle style);

    void set(IRangeAddress rangeAddress, IStyle style);

    void set(IRangeAddress rangeAddress, Consumer<IStyleBuilder> editor);

    void clear(IRangeAddress rangeAddress);

    void highlight(IRangeAddress rangeAddress, Consumer<IStyleBuilder> editor);

    void highlight(IRangeAddress rangeAddress, IStyle style);

    void clearHighlighting();

    void clearHighlighting(IRangeAddress rangeAddress);
}
