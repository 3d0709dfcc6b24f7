package com.brinotia.scell.io;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;

/**
 * A CSV file read as Save As CSV writes it: lines are rows, commas split the fields, and a field holding
 * a comma, a quote or a line break is quoted, its quotes doubled. Each field is read as a typed entry
 * is, so numbers become numbers; an empty field leaves its cell empty.
 */
public final class CsvReader {

    private CsvReader() {
    }

    /** Writes the rows of the text into the cells of the sheet, from A1. */
    public static void read(String text, Sheet3 sheet) {
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        int row = 1;
        int column = 1;
        // A quote opens a quoted part anywhere in a field, not only at its start: a"b"c reads as
        // abc.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c != '"') {
                    field.append(c);
                } else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append(c);
                    i++;
                } else {
                    // Text after the closing quote goes on into the same field.
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                put(sheet, row, column++, field);
            } else if (c == '\r' || c == '\n') {
                // CRLF is one line break; a lone CR or LF is one too.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                put(sheet, row++, column, field);
                column = 1;
            } else {
                field.append(c);
            }
        }
        // After a final line break the field is empty, so no extra cell is written.
        put(sheet, row, column, field);
    }

    private static void put(Sheet3 sheet, int row, int column, StringBuilder field) {
        // Empty fields write nothing, but the caller still moves to the next column.
        if (field.length() > 0) {
            sheet.setCellValue(PointAddress.create(row, column),
                    new CellContent<>(FormatDefaults.getFormatter().recognizeValue(field.toString()).getValue()));
            field.setLength(0);
        }
    }
}
