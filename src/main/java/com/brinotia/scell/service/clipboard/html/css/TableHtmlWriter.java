/*
 * Builds the HTML table for a clipboard area of one sheet. toHtml writes the table start tag with
 * its widths and the sheet-name and range markers. It then writes one col element per column of
 * the area, then one row per row of the area through a RowHtmlWriter that is given the shared
 * CellHtmlWriter, and finally the closing tag. Column widths come from the sheet's column storage
 * and are converted in two ways: by the view zoom scale for the width attributes, and by
 * WorkbookLimits.toPixels for the inline width styles.
 */
package com.brinotia.scell.service.clipboard.html.css;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;
import com.brinotia.scell.service.clipboard.ClipboardArea;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.render.ZoomScale;

/**
 * Html-simple-text builder.
 */
public class TableHtmlWriter implements HtmlWriter {
    /**
     * The same "0" is used as the value for border, cellpadding and cellspacing.
     */
    private static final String BORDER_WIDTH = "0";
    private static final String TABLE_OPEN = "<table border=";
    private static final String TABLE_CLOSE = "</table>";

    private static final String CELL_SPACING_ATTR = "cellspacing=";
    private static final String CELL_PADDING_ATTR = "cellpadding=";
    private static final String WIDTH_ATTR = "width=";

    private final ClipboardArea model;
    private final Sheet3 sheet;
    /**
     * Writes each table row; the cells are rendered by the CellHtmlWriter passed to the
     * constructor.
     */
    private final RowHtmlWriter columnWriter;

    /**
     * Public constructor.
     * <p>
     * @param model   clipboard part for construction.
     * @param sheet   sheet from present data.
     * @param hWriter writer of single cells.
     */
    public TableHtmlWriter(final ClipboardArea model,
                           final Sheet3 sheet,
                           final CellHtmlWriter hWriter) {
        this.model = model;
        this.sheet = sheet;
        columnWriter = new RowHtmlWriter(sheet, this.model, hWriter);
    }

    @Override
    public CharSequence toHtml() {
        StringBuilder buff = new StringBuilder();
        writeTableOpen(buff);
        writeBody(buff);
        writeTableClose(buff);

        return buff;
    }

    private void writeBody(StringBuilder buff) {
        // All col elements come before the rows, and both loops include the area's last column and
        // last row.
        for (int c = model.getFirstColumn(); c <= model.getLastColumn(); ++c) {
            writeColumn(buff, c);
        }

        for (int r = model.getFirstRow(); r <= model.getLastRow(); ++r) {
            CellBorders borders = sheet.getStorages()
                    .getRows()
                    .getRow(r);

            // The row's borders, taken from row storage, are passed along with the row index.
            CharSequence rowData = columnWriter.writeRow(r, borders);
            buff.append(rowData);
        }
    }

    private void writeColumn(StringBuilder buff, int columnNumber) {
        writeColElement(buff,
                        sheet
                                .getStorages()
                                .getColumns()
                                .getColumn(columnNumber)
                                .getWidth());

        buff.append('\n');
    }

    private void writeColElement(StringBuilder buff, double widthInPts) {
        // Both widths are truncated to int by the casts, so 64.9 becomes 64.
        int w = (int)getPixelConverter().toPixels(widthInPts);
        int wPt = (int)WorkbookLimits.toPixels(widthInPts, sheet.getWorkbook());

        // The width attribute carries the zoom-scaled value, while the inline style uses the
        // WorkbookLimits value with a pt unit.
        buff
                .append("<col ")
                .append(WIDTH_ATTR)
                .append(w)
                .append(" ")
                .append("style=")
                .append("'")
                .append("width")
                .append(":")
                .append(wPt)
                .append("pt")
                .append("'")
                .append('>');
    }

    private ZoomScale getPixelConverter() {
        return sheet.getWorkbook().getView().getZoomScale();
    }

    private void writeTableOpen(StringBuilder buff) {
        double tableWidth = totalWidthPx(sheet);
        // Unlike the col widths, these values stay doubles, so they are written as, for example,
        // 320.0.
        double tableWidthPx = getPixelConverter().toPixels(tableWidth);
        double tableWidthPt = WorkbookLimits.toPixels(tableWidth, sheet.getWorkbook());
        buff.append(TABLE_OPEN).append(BORDER_WIDTH);
        buff.append(' ').append(CELL_PADDING_ATTR).append(BORDER_WIDTH);
        buff.append(' ').append(CELL_SPACING_ATTR).append(BORDER_WIDTH);

        // Width in pixels.
        buff.append(' ').append(WIDTH_ATTR).append(tableWidthPx);

        // Collapse the cell borders.
        buff.append(' ').append("style='border-collapse: collapse;")
                .append("width:").append(tableWidthPt).append("pt'");

        // Mark the tag as scell table.
        buff.append(' ').append("scell-data-sheets-name").
                append("=").append("\"").
                append(HtmlEscaper.getInstance().escape(String.valueOf(sheet.getName()))).append("\"");
        // The range attributes are written in A1 form without HTML escaping, unlike the sheet
        // name.
        buff.append(' ').append("scell-data-sheets-range").
                append("=").append("\"").append(model.getRange().toA1String()).append("\"");
        buff.append(' ').append("scell-data-sheets-original-range").
                append("=").append("\"").append(model.getOriginalRange().toA1String()).append("\"");

        buff.append('>').append('\n');
    }

    /**
     * @return total width of all taken columns.
     */
    private double totalWidthPx(Sheet3 sheet) {
        // Sums the raw column widths of the area through an identity mapping; writeTableOpen
        // converts the result afterwards.
        return sheet
                .getStorages()
                .getColumns()
                .sumWidths(
                        model.getFirstColumn(),
                        model.getLastColumn(),
                        d -> d);
    }

    private void writeTableClose(StringBuilder buff) {
        buff.append(TABLE_CLOSE).append('\n');
    }
}
