package com.brinotia.scomponents.scell.api.spreadsheet.service;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IHyperlink;

import java.util.function.UnaryOperator;

/**
 * Reads and changes the hyperlinks of the cells of a worksheet.
 */
public interface IHyperlinkService {

    /**
     * Reads the hyperlink of one cell, while set and remove act on a whole range.
     */
    IHyperlink get(IRangeAddress cellAddress);

    /**
     * The updater of updateExisting receives only the link, not its cell address, unlike the
     * comment and border updaters.
     */
    void set(IRangeAddress rangeAddress, String target, HyperlinkType type);

    /** Replaces each existing hyperlink of the range with the result of the updater. */
    void updateExisting(IRangeAddress rangeAddress, UnaryOperator<IHyperlink> updater);

    void remove(IRangeAddress rangeAddress);
}
