package com.brinotia.scomponents.scell.api.spreadsheet.service;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.BordersSides;

import java.util.function.BiFunction;

/**
 * Reads and changes the borders of the cells of a worksheet.
 */
public interface IBorderService {

    /** Sets the border style on the given sides of the range. */
    void set(IRangeAddress rangeAddress, IBorderStyle style, BordersSides sides);

    /** Replaces the borders of each cell of the range with the result of the updater. */
    void updateExisting(IRangeAddress rangeAddress, BiFunction<IRangeAddress, ICellBorders, ICellBorders> updater);

    /**
     * Reads a single cell and returns its borders with unset sides as null, while set and
     * updateExisting act on whole ranges.
     */
    ICellBorders get(IRangeAddress cellAddress);
}
