package com.brinotia.scell.prerender.context;

import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A merged range as the grid's painter draws it: one cell, without grid lines across it. */
class MergedRangePaintingTest {

    /** Whether a grid line of the painted area A1:D4 passes through the point. */
    private static boolean gridLineAt(RenderData data, double x, double y) {
        // Lines are taken as horizontal or vertical, so a point lies on one exactly when it lies
        // inside the box of its two ends.
        return data.getLines().stream().anyMatch(line -> Math.min(line.x1, line.x2) <= x && x <= Math.max(line.x1, line.x2)
                && Math.min(line.y1, line.y2) <= y && y <= Math.max(line.y1, line.y2));
    }

    @Test
    void gridLinesStopAtTheEdgesOfAMergedRange() {
        Sheet3 sheet = SampleStyles.sampleSheet();
        sheet.mergeRange(Address.fromA1String("B2:C3"));
        RenderData data = RenderContext.paintArea(sheet, Address.fromA1String("A1:D4"), FormatDefaults.getDefaults(),
                new RenderOptions(true, false, true, false), ARGB.VERY_LIGHT_GREY, 1);
        // The points below are multiples of this one width and height, so every column and row of
        // A1:D4 is taken to have them: x = 2 * column is the line between B and C, and y = 1.5 *
        // row is the middle of row 2.
        double column = sheet.getColumnWidth(1, 1);
        double row = sheet.getRowHeight(1, 1);
        // inside the range: the line between B and C, and the one between rows 2 and 3
        assertFalse(gridLineAt(data, 2 * column, row * 1.5));
        assertFalse(gridLineAt(data, column * 1.5, 2 * row));
        // its edges and the lines beside it stay
        assertTrue(gridLineAt(data, 3 * column, row * 1.5));
        assertTrue(gridLineAt(data, column * 1.5, 3 * row));
        // Row 4 lies below the range and column D to its right, so the two lines cut inside it
        // still run there.
        assertTrue(gridLineAt(data, 2 * column, row * 3.5));
        assertTrue(gridLineAt(data, column * 3.5, 2 * row));
    }

    @Test
    void aMergedRangeFromAnEarlierTileIsPaintedInTheNextTile() {
        Sheet3 sheet = SampleStyles.sampleSheet();
        sheet.mergeRange(Address.fromA1String("B1:C3"));
        // The text goes in B1, the range's first cell, which lies in the row above the painted
        // tile.
        sheet.setCellValue(PointAddress.pointFromA1String("B1"), SampleStyles.stringCellFrom("Hello"));
        // the tile A2:D4 holds a part of the range, though neither B1 nor its own first cell A2
        RenderData data = RenderContext.paintArea(sheet, Address.fromA1String("A2:D4"), FormatDefaults.getDefaults(),
                new RenderOptions(true, false, true, false), ARGB.VERY_LIGHT_GREY, 1);
        // Passing means the tile drew the merged cell's text, though the cell holding it is
        // outside the tile.
        assertTrue(data.getTexts().stream().anyMatch(text -> text.runs.stream()
                .anyMatch(run -> "Hello".equals(run.getText()))));
    }
}
