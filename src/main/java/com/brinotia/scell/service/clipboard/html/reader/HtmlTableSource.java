/*
 * Collects the text of table cells, row by row, while a document is walked, and turns it into
 * clipboard content at the end. startRow, startCell, appendText, endCell and endRow build the rows
 * list. Text that arrives outside any cell opens a loose one-cell row, which closes at the next
 * line break, row or cell, or when content is created. createClipboardContent runs each non-empty
 * cell through the default formatter's value recognition. Class rules of the style sheet are kept
 * by name for findStyle.
 */
package com.brinotia.scell.service.clipboard.html.reader;

import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.service.clipboard.ClipboardContent2;
import com.brinotia.scell.service.clipboard.html.reader.css.values.StyleMap;
import com.brinotia.scell.service.clipboard.html.reader.style.StyleBuilder;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTML document read as a table: the text of its cells, row by row. Each cell's text is pasted as a
 * typed entry would be, so numbers become numbers.
 */
public class HtmlTableSource implements HtmlSource<List<List<String>>> {
    private final Map<String, StyleMap> styles = new HashMap<>();
    private final List<List<String>> rows = new ArrayList<>();
    private List<String> row;
    private StringBuilder cell;
    /**
     * Starts as a fresh builder so that text before any cell still has a style to pass on; each
     * startCell replaces it with the style it is given.
     */
    private StyleBuilder cellStyle = StyleBuilder.create();
    /**
     * True while the current cell was opened by appendText rather than by a table cell element.
     */
    private boolean looseCell;
    private String producer;

    @Override
    public ClipboardContent2 createClipboardContent() {
        // Closes a pending loose cell first, so that trailing text outside a table is not lost.
        endLooseCell();
        ClipboardContent2 content = new ClipboardContent2();
        int columns = 0;
        for (int r = 0; r < rows.size(); r++) {
            List<String> cells = rows.get(r);
            // Rows may differ in length, so the widest row sets the column count.
            columns = Math.max(columns, cells.size());
            for (int c = 0; c < cells.size(); c++) {
                // Empty cells are skipped and stay blank, but they still take their column index,
                // so the row ["", "5"] puts 5 at index 1.
                if (!cells.get(c).isEmpty()) {
                    content.putCell(r, c, new CellContent<>(FormatDefaults.getFormatter().recognizeValue(cells.get(c)).getValue()), null);
                }
            }
        }
        // With no rows, or only rows without cells, columns stays 0 and no content area is set;
        // two rows whose widest has three cells give rectangle(1, 1, 2, 3).
        if (columns > 0) {
            content.setContentArea(Address.rectangle(1, 1, rows.size(), columns));
        }
        return content;
    }

    @Override
    public String getProducer() {
        return producer;
    }

    @Override
    public void setProducer(String producer) {
        this.producer = producer;
    }

    @Override
    public List<List<String>> getContent() {
        return rows;
    }

    @Override
    public StyleBuilder getStyle() {
        return cellStyle;
    }

    @Override
    public void putStyle(String className, StyleMap styles) {
        this.styles.put(className, styles);
    }

    @Override
    public StyleMap findStyle(String className) {
        return styles.get(className);
    }

    @Override
    public void startRow(Map<String, String> attributes) {
        // Ends loose text before the new row, so that the text is not merged into the table row.
        endLooseCell();
        row = new ArrayList<>();
        rows.add(row);
    }

    @Override
    public void endRow() {
        // Only forgets the row; a later cell with no row open starts a new one in startCell.
        row = null;
    }

    @Override
    public void startCell(Map<String, String> attributes, StyleBuilder style) {
        endLooseCell();
        // A cell element with no row open gets a row of its own.
        if (row == null) {
            startRow(attributes);
        }
        cell = new StringBuilder();
        cellStyle = style;
    }

    @Override
    public void endCell() {
        if (cell != null) {
            // Leading and trailing whitespace, including line breaks from br, is stripped from the
            // cell text.
            row.add(cell.toString().strip());
            cell = null;
        }
    }

    @Override
    public void appendText(String text, Font font) {
        if (cell == null) {
            // Text outside a cell opens a cell with no attributes in the current style, marked as
            // loose.
            startCell(Map.of(), cellStyle);
            looseCell = true;
        }
        cell.append(text);
    }

    @Override
    public void appendLineBreak(Font font) {
        // A line break ends a loose cell, so each line of text outside a table becomes its own
        // row; inside a table cell it is kept as a newline.
        if (looseCell) {
            endLooseCell();
        } else if (cell != null) {
            cell.append('\n');
        }
    }

    // text outside a table cell forms a row of one cell, up to the next line break or table row
    private void endLooseCell() {
        if (looseCell) {
            looseCell = false;
            endCell();
            endRow();
        }
    }
}
