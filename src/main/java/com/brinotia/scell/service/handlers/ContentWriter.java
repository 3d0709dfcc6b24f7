package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

/**
 * Writes entered text into every cell of a range (the top-left cell of each merged range).
 */
public final class ContentWriter {

    private ContentWriter() {
    }

    public static void writeContent(Sheet3 sheet, Address range, RichStringInternal text) {
        // A single cell is written as given, without the merge check below.
        if (range.isPoint()) {
            CellContentWriter.write(sheet, range, text);
            return;
        }
        for (PointAddress cell : range) {
            // Only the top-left cell of a merge maps to itself. The other covered cells are
            // skipped, so each merged range is written once.
            if (sheet.toPointAddress(cell).equals(cell)) {
                CellContentWriter.write(sheet, cell, text);
            }
        }
    }
}
