/*
 * run clips the task's area to the sheet's used range and starts every row in that span at the
 * default height. It raises each row to the largest cellHeight among its stored cells, then writes
 * back only the heights that differ. Rows outside the used range are never touched, and a sheet
 * with no used range is left as is.
 */
package com.brinotia.scell.model.layout;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fits the heights of the rows of an area to their content: each row gets the height of its
 * tallest cell (the line height of the cell's font times its lines), at least the default row
 * height. Rows whose height was set by hand keep it unless the task is forced.
 */
public class RelayoutTask {
    private final Address area;

    public RelayoutTask(Address area) {
        this.area = area;
    }

    public void run(Sheet3 sheet, boolean force) {
        Address used = sheet.getUsedRange();
        if (used == null) {
            return;
        }
        // Clipping example: area rows 1 to 100 and used rows 10 to 40 give top 10 and bottom 40.
        // When the two do not overlap, top exceeds bottom and the method returns.
        int top = Math.max(area.getTop(), used.getTop());
        int bottom = Math.min(area.getBottom(), used.getBottom());
        if (top > bottom) {
            return;
        }
        Address rows = Address.rectangle(top, used.getLeft(), bottom, used.getRight());
        double defaultHeight = sheet.getStorages().getRows().getDefault().getHeight();

        // Seeding every row with the default height makes it the floor and lets rows with no
        // taller cell shrink back to it. The TreeMap keeps the writes in ascending row order.
        Map<Integer, Double> heights = new TreeMap<>();
        for (int row = top; row <= bottom; row++) {
            heights.put(row, defaultHeight);
        }
        sheet.getStorages().getCellStorage().streamRange(rows).forEach(e -> {
            double height = cellHeight(sheet, e.getKey(), e.getValue());
            heights.merge(e.getKey().getRowIndex(), height, Math::max);
        });

        heights.forEach((row, height) -> {
            RowInfo info = sheet.getStorages().getRows().getEntry(row);
            // Hidden rows are skipped, and a custom height gives way only when forced. The exact
            // comparison avoids a write when the height is unchanged.
            if (!info.isHidden() && (force || !info.isCustomHeight()) && info.getHeight() != height) {
                sheet.setRowHeight(row, height, false);
            }
        });
    }

    private static double cellHeight(Sheet3 sheet, PointAddress point, CellContent<?> content) {
        if (content == null || content.isEmpty()) {
            return 0.0;
        }
        DirectStyle style = sheet.getCellStyle(point);
        Font font = style != null ? style.getFont() : new Font(Font.DEFAULT_FONT_NAME, Font.DEFAULT_FONT_SIZE);
        double lineHeight = FormatDefaults.getDefaults().getFontMetrics(font).getLineHeight();
        int lines = 1;
        if (content.getValue() != null && content.getValue().getValue() != null) {
            String text = String.valueOf(content.getValue().getValue());
            // Lines are the newline count plus one, so "a\nb" with a line height of 14 gives 28.
            // Empty content returns 0, which never beats the default.
            lines += (int) text.chars().filter(c -> c == '\n').count();
        }
        return lineHeight * lines;
    }
}
