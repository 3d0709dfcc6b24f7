/*
 * Builds the HTML for one row. It opens a tr carrying the row's height, hands every column of the
 * clipboard area to the cell writer together with that cell's content, style, hyperlink and
 * comment read from the sheet, and then closes the row. The cell writer decides each cell's
 * markup; this class only supplies what it looks up for that address.
 */
package com.brinotia.scell.service.clipboard.html.css;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;
import com.brinotia.scell.service.clipboard.ClipboardArea;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

/**
 * Writes one table row of the clipboard area: a {@code <tr>} with the row height and a cell element for
 * every column of the area.
 */
public class RowHtmlWriter {
    private static final String ROW_OPEN = "<tr";
    private static final String ROW_CLOSE = "</tr>";
    private static final String HEIGHT_ATTR = "height=";

    private final Sheet3 sheet;
    private final ClipboardArea model;
    private final CellHtmlWriter cellWriter;

    public RowHtmlWriter(final Sheet3 sheet, final ClipboardArea model, final CellHtmlWriter cellWriter) {
        this.sheet = sheet;
        this.model = model;
        this.cellWriter = cellWriter;
    }

    /**
     * @param row     index of the row.
     * @param rowInfo the row's layout record (the height is read from the sheet).
     */
    public CharSequence writeRow(int row, CellBorders rowInfo) {
        StringBuilder buff = new StringBuilder();
        // The row's height in points, read for the span from row to row + 1.
        double heightPt = sheet.getRowsHeight(row, row + 1);
        // The pixel height is converted through the workbook view's zoom scale and truncated to an
        // int. The style value is also truncated to whole points, so for example 15.75pt is
        // written as height:15pt.
        int heightPx = (int) sheet.getWorkbook().getView().getZoomScale().toPixels(heightPt);
        buff.append(ROW_OPEN)
                .append(' ').append(HEIGHT_ATTR).append(heightPx)
                .append(" style='height:")
                .append((int) heightPt)
                .append("pt'>")
                .append('\n');

        // Both column bounds are inclusive, and every column gets a cell element, even where the
        // sheet holds no cell.
        for (int column = model.getFirstColumn(); column <= model.getLastColumn(); column++) {
            PointAddress address = PointAddress.create(row, column);
            // A missing cell is passed on as a null formula and a null value, while its style,
            // hyperlink and comment are still looked up.
            CellContent<?> cell = sheet.getCell(address);
            DirectStyle style = sheet.getStyle(address);
            HyperlinkProvider hyperlink = sheet.getHyperlinks().find(address);
            Comment comment = sheet.getSheetData().getComments().getComment(address);
            buff.append(cellWriter.render(
                    address,
                    cell == null ? null : cell.getFormula(),
                    cell == null ? null : cell.getValue(),
                    style,
                    hyperlink,
                    null,
                    comment));
        }

        // Each row ends with a line break, as its opening tag does, so the resulting HTML has one
        // line per tag.
        buff.append(ROW_CLOSE).append('\n');
        return buff;
    }
}
