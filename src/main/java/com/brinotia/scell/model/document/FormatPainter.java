package com.brinotia.scell.model.document;

import com.brinotia.scell.model.document.format.SheetStyleTarget;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;

/**
 * Picks up the format of a selection for the format painter.
 */
public class FormatPainter {
    private final Sheet3 sheet;

    public FormatPainter(Sheet3 sheet) {
        this.sheet = sheet;
    }

    /**
     * The target to paint with: the format and value of the first cell, without the format when the
     * cells of the selection use more than one.
     */
    public SheetStyleTarget paintFormat(Address selection, SheetStyleTarget target) {
        // A new checker is made on each call, so every pick reads the sheet's current formats.
        return new FormatChecker(sheet).clearMixedFormats(selection, target);
    }
}
