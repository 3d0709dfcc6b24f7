package com.brinotia.scell.model.document.workbook.borders;

import com.brinotia.scell.model.document.workbook.Sheet3;

/**
 * Writes the styles and fonts of the selected ranges of a sheet.
 */
public class RangeStyleWriter extends StyleWriter {
    /**
     * Adds nothing to StyleWriter; every method is inherited.
     */
    public RangeStyleWriter(Sheet3 sheet) {
        super(sheet);
    }
}
