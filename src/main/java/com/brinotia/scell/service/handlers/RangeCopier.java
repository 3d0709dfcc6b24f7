package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

/**
 * Copies the contents and styles of a range of a sheet: into another range of the sheet (repeating
 * the copied block over a larger target) or as tab-separated text.
 */
public class RangeCopier {

    private final Sheet3 sheet;
    private final Address source;

    public RangeCopier(Sheet3 sheet, Address source) {
        this.sheet = sheet;
        this.source = source;
    }

    /** Takes a snapshot of the source range. */
    public Copy copy() {
        // The snapshot is indexed from the source's top-left: [0][0] is the source's first cell.
        int rows = source.getHeight();
        int columns = source.getWidth();
        CellContent<?>[][] contents = new CellContent<?>[rows][columns];
        DirectStyle[][] styles = new DirectStyle[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                PointAddress cell = Address.point(source.getTop() + r, source.getLeft() + c);
                contents[r][c] = sheet.contentAt(cell);
                styles[r][c] = sheet.styleAt(cell);
            }
        }
        return new Copy(contents, styles);
    }

    /** The copied cells of the source range. */
    public final class Copy {
        private final CellContent<?>[][] contents;
        private final DirectStyle[][] styles;

        private Copy(CellContent<?>[][] contents, DirectStyle[][] styles) {
            this.contents = contents;
            this.styles = styles;
        }

        /** Fills the destination with repeats of the copy, from its top-left cell, as the fill handle does. */
        public void to(Address destination) {
            int rows = contents.length;
            // An empty copy returns here, which also keeps the modulo below from dividing by zero.
            int columns = rows == 0 ? 0 : contents[0].length;
            if (rows == 0 || columns == 0) {
                return;
            }
            for (int r = 0; r < destination.getHeight(); r++) {
                for (int c = 0; c < destination.getWidth(); c++) {
                    PointAddress target = Address.point(destination.getTop() + r, destination.getLeft() + c);
                    // Repeats the block by wrapping indexes. A 2-row source over 5 target rows
                    // uses rows 0,1,0,1,0, so the last repeat is cut off.
                    DirectStyle style = styles[r % rows][c % columns];
                    sheet.setCellValue(target, contents[r % rows][c % columns]);
                    // The copied style replaces the old one entirely; nothing of the target's
                    // style is kept.
                    sheet.getStorages().getStyles().updateStyles(target, old -> style);
                }
            }
            // One commit after the whole fill, not one per cell.
            sheet.commit();
        }

        /** The displayed text of the copied cells inside the area: columns by tabs, rows by new lines. */
        public String toText(Address area) {
            StringBuilder text = new StringBuilder();
            for (int r = 0; r < contents.length; r++) {
                int row = source.getTop() + r;
                // Copied rows outside the area add nothing, not even a line break.
                if (row < area.getTop() || row > area.getBottom()) {
                    continue;
                }
                // A line break goes only between included rows, so the text never ends with one.
                if (text.length() > 0) {
                    text.append('\n');
                }
                boolean first = true;
                for (int c = 0; c < contents[r].length; c++) {
                    int column = source.getLeft() + c;
                    if (column < area.getLeft() || column > area.getRight()) {
                        continue;
                    }
                    // A tab goes only between included columns; an empty cell still keeps its
                    // place.
                    if (!first) {
                        text.append('\t');
                    }
                    first = false;
                    CellContent<?> content = contents[r][c];
                    if (content != null && !content.isEmpty()) {
                        // The text uses the format the cell had when the copy was taken.
                        text.append(FormatDefaults.getFormatter().apply(styles[r][c].getFormat(), content.getValue()).getText());
                    }
                }
            }
            return text.toString();
        }
    }
}
