package com.brinotia.scell.model.document.workbook.borders;

import com.brinotia.scell.model.document.workbook.Sheet3;

/**
 * Formats ranges of a sheet for the API: updates their styles and fonts.
 */
public class RangeFormatter extends StyleWriter {
    /**
     * Adds nothing to StyleWriter; every method is inherited.
     */
    public RangeFormatter(Sheet3 sheet) {
        super(sheet);
    }
}
