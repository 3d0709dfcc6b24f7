package com.brinotia.scomponents.scell.api.spreadsheet.service;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;

import java.util.function.BiFunction;

/**
 * Reads and changes the comments of the cells of a worksheet.
 */
public interface ICommentService {

    /**
     * Reads the comment of one cell; set also takes a single cell address.
     */
    IComment get(IRangeAddress cellAddress);

    void set(IRangeAddress cellAddress, IComment comment);

    /** Replaces each existing comment of the range with the result of the updater. */
    void updateExisting(IRangeAddress rangeAddress, BiFunction<IRangeAddress, IComment, IComment> updater);

    /**
     * clear acts on a whole range, as updateExisting does.
     */
    void clear(IRangeAddress rangeAddress);
}
