package com.brinotia.scell.model.service.clipboard;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.shift.DependencyShifter;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.services.formulas.expr.references.ReferenceShifter;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceOffset;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.value.FormattedValue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * What the clipboard holds, ready to be pasted into a sheet: a block of cells (values, formulas and
 * styles, by their offset from the block's top-left cell, 0-based) with row heights and column widths,
 * or only text. Content this application copied names its application, copy time, sheet and source
 * area, so that a paste can tell it from foreign content.
 */
public class ClipboardContent2 {
    /**
     * The marker that writeRange sets as the application of the content it copies.
     */
    public static final String APPLICATION = "Scell";

    /**
     * Cell and style keys are 1-based (offset 0,0 is stored as 1,1), while rowHeights and
     * columnWidths below are keyed by the 0-based offset.
     */
    private final Map<PointAddress, CellContent> cells = new LinkedHashMap<>();
    private final Map<PointAddress, DirectStyle> styles = new LinkedHashMap<>();
    private final Map<Integer, Double> rowHeights = new LinkedHashMap<>();
    private final Map<Integer, Double> columnWidths = new LinkedHashMap<>();
    private String application;
    private Long timestamp;
    private Integer sheetId;
    private Address sourceArea;
    private Address contentArea;
    private Address copiedSelection;
    private String producer;
    private Object content;
    private String text;

    /** The offsets are 0-based from the top-left cell of the block. */
    public void putCell(int rowOffset, int columnOffset, CellContent cell, DirectStyle style) {
        // The offset becomes a 1-based key: offset (2, 0) is stored as (3, 1). targetOf subtracts
        // the 1 again, and getContentArea reads the largest key as the row or column count.
        PointAddress key = PointAddress.create(rowOffset + 1, columnOffset + 1);
        // A null cell with a style keeps only the style, so the cell and style maps can hold
        // different keys.
        if (cell != null) {
            cells.put(key, cell);
        }
        if (style != null) {
            styles.put(key, style);
        }
    }

    public void putRowHeight(int rowOffset, double height) {
        rowHeights.put(rowOffset, height);
    }

    public void putColumnWidth(int columnOffset, double width) {
        columnWidths.put(columnOffset, width);
    }

    public int getCellCount() {
        return cells.size();
    }

    public boolean isEmpty() {
        // Text that is empty counts as no content, so read() can fall through to text when an HTML
        // table yields nothing.
        return cells.isEmpty() && styles.isEmpty() && (text == null || text.isEmpty());
    }

    public boolean isTextOnly() {
        // This is true even for empty text, as long as it is not null.
        return cells.isEmpty() && styles.isEmpty() && text != null;
    }

    /** Clears the cells that the paste overwrites. */
    public void prepareTarget(Sheet3 sheet, Address address) {
        // A text paste overwrites only the cells its fields reach, so the rest of the target keeps
        // its contents.
        if (!isTextOnly()) {
            sheet.clearContents(address);
        }
    }

    /** Writes the text into the cells from the top-left of the address: lines are rows, tabs split columns. */
    public void pasteText(Sheet3 sheet, Address address) {
        if (text == null) {
            return;
        }
        // The -1 limit keeps empty lines and fields. CRLF and LF both end a line.
        String[] lines = text.split("\r?\n", -1);
        int lineCount = lines.length;
        // Text from toText ends every row with a newline, so "a\tb\n" splits into ["a\tb", ""].
        // Only that one trailing empty line is dropped.
        if (lineCount > 0 && lines[lineCount - 1].isEmpty()) {
            lineCount--;
        }
        for (int r = 0; r < lineCount; r++) {
            // The -1 limit keeps trailing empty fields, so "a\t" still reaches and clears the
            // second column.
            String[] values = lines[r].split("\t", -1);
            for (int c = 0; c < values.length; c++) {
                int row = address.getTop() + r;
                int column = address.getLeft() + c;
                // Fields beyond the sheet's last row or column are skipped one by one rather than
                // ending the paste.
                if (row > Address.MAX_ROW || column > Address.MAX_COLUMN) {
                    continue;
                }
                PointAddress target = PointAddress.create(row, column);
                // An empty field removes the target cell instead of writing an empty value.
                if (values[c].isEmpty()) {
                    sheet.getCells().removeCell(target);
                } else {
                    // Only the recognized value is stored; the format that came with it is not.
                    FormattedValue value = FormatDefaults.getFormatter().recognizeValue(values[c]);
                    sheet.getCells().setCell(target, new CellContent<>(value.getValue()));
                }
            }
        }
    }

    /**
     * Writes the block's cells and styles into the area, from its top-left cell, clipped to the area. The
     * formulas of a cut block keep naming the cells outside it, and the formulas naming the cut cells follow them.
     */
    public void pasteCells(Sheet3 sheet, Address area, boolean cutMode) {
        // References are moved only on a cut whose source sheet and area are known. On any other
        // paste, from stays null and the cells are written as they were copied.
        Sheet3 source = cutMode && sheetId != null && sourceArea != null ? sheet.sheets().sheet(sheetId) : null;
        Address cut = source == null ? area : sourceArea;
        // The offset takes the column delta first, then the row delta. A cut from B2 pasted at D5
        // gives (2, 3).
        ReferenceOffset shift = new ReferenceOffset(area.getLeft() - cut.getLeft(), area.getTop() - cut.getTop());
        cells.forEach((offset, cell) -> {
            PointAddress target = targetOf(area, offset);
            if (target != null) {
                PointAddress from = source == null ? null : targetOf(sourceArea, offset);
                sheet.getCells().setCell(target, from == null ? cell : moved(cell, sheetId, from, sheet, shift));
            }
        });
        styles.forEach((offset, style) -> {
            PointAddress target = targetOf(area, offset);
            if (target != null) {
                sheet.getStorages().getStyleStorage().setCell(target, style);
            }
        });
        // Formulas anywhere in the book that read the cut cells are rewritten to follow them.
        // Readers inside the pasted area on this sheet are skipped, because they were written
        // above already moved.
        if (source != null) {
            // A reader of several cut cells appears once per cell, hence distinct. The list is
            // collected before any rewrite, so the dependencies are not changed while they are
            // still being streamed.
            new DependencyShifter(source).dependentsStream(sourceArea)
                    .filter(reader -> reader.getSheetId() != sheet.getId() || !area.contains(reader.getAddress()))
                    .distinct()
                    .collect(Collectors.toList())
                    .forEach(reader -> {
                        Sheet3 readerSheet = sheet.sheets().sheet(reader.getSheetId());
                        CellContent<?> content = readerSheet.getCell(reader.getAddress());
                        if (content != null) {
                            readerSheet.setCellValue(reader.getAddress(), moved(content, reader.getSheetId(), reader.getAddress(), sheet, shift));
                        }
                    });
        }
    }

    // the cell's formula, written at {@code origin} of its sheet, after the cut block moved by the shift
    private CellContent<?> moved(CellContent<?> cell, int cellSheet, PointAddress origin, Sheet3 target, ReferenceOffset shift) {
        Formula formula = cell.getFormula();
        // A cell without a formula, or whose formula has no expression, is returned unchanged.
        if (formula == null || formula.getExpr() == null) {
            return cell;
        }
        // cellSheet is the sheet the formula sits on. sheetId is the sheet the block was cut from.
        ReferenceShifter shifter = new ReferenceShifter(cellSheet, target.getId(), sheetId, origin, sourceArea, shift, false);
        return cell.withFormula(formula.withExpr(formula.getExpr().accept(shifter)));
    }

    /**
     * This turns a 1-based key back into a sheet cell and returns null past the area's bottom or
     * right. Key (3, 2) in an area starting at D10 gives E12.
     */
    private static PointAddress targetOf(Address area, PointAddress offset) {
        int row = area.getTop() + offset.getRowIndex() - 1;
        int column = area.getLeft() + offset.getColumnIndex() - 1;
        if (row > area.getBottom() || column > area.getRight()) {
            return null;
        }
        return PointAddress.create(row, column);
    }

    /**
     * A height is applied only to rows inside the address; offset 0 is the address's top row.
     */
    public void applyRowHeights(Sheet3 sheet, Address address) {
        rowHeights.forEach((offset, height) -> {
            int row = address.getTop() + offset;
            if (row <= address.getBottom()) {
                sheet.setRowHeight(row, height, true);
            }
        });
    }

    public void applyColumnWidths(Sheet3 sheet, Address address) {
        columnWidths.forEach((offset, width) -> {
            int column = address.getLeft() + offset;
            if (column <= address.getRight()) {
                sheet.setColumnWidth(column, width, true);
            }
        });
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getSheetId() {
        return sheetId;
    }

    public void setSheetId(Integer sheetId) {
        this.sheetId = sheetId;
    }

    /** The copied area in its sheet, for content this application copied. */
    public Address getSourceArea() {
        return sourceArea;
    }

    public void setSourceArea(Address sourceArea) {
        this.sourceArea = sourceArea;
    }

    /** The extent of the block (from A1), for foreign content. */
    public Address getContentArea() {
        // When no area was set, the extent is derived: the largest text, cell or style extent,
        // never less than 1x1.
        if (contentArea != null) {
            return contentArea;
        }
        int rows = 1;
        int columns = 1;
        if (isTextOnly()) {
            // Without -1, trailing empty lines are dropped and add no rows. "a\tb\tc\nd\n" gives 2
            // rows and 3 columns, i.e. A1:C2.
            String[] lines = text.split("\r?\n");
            rows = Math.max(1, lines.length);
            for (String line : lines) {
                columns = Math.max(columns, line.split("\t", -1).length);
            }
        }
        for (PointAddress p : cells.keySet()) {
            rows = Math.max(rows, p.getRowIndex());
            columns = Math.max(columns, p.getColumnIndex());
        }
        for (PointAddress p : styles.keySet()) {
            rows = Math.max(rows, p.getRowIndex());
            columns = Math.max(columns, p.getColumnIndex());
        }
        return Address.rectangle(1, 1, rows, columns);
    }

    public void setContentArea(Address contentArea) {
        this.contentArea = contentArea;
    }

    /** The whole selection copied (whole rows or columns), when it was larger than one area. */
    public Address getCopiedSelection() {
        return copiedSelection;
    }

    public void setCopiedSelection(Address copiedSelection) {
        this.copiedSelection = copiedSelection;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    /** What a reader collected (an HTML document's parsed content). */
    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
