package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;

import java.util.Arrays;
import java.util.List;

/**
 * Inserts and deletes rows, columns and cells of a sheet: moves its cells, ranges, conditional formats
 * and formula dependencies.
 */
public class Shifter {
    private final Sheet3 sheet;

    public Shifter(Sheet3 sheet) {
        this.sheet = sheet;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<ShiftOperation> operations() {
        // Made afresh for each shift, so the operations work on the sheet's current storages.
        return Arrays.asList(
                new CellShifter(sheet.getCellStorage()),
                new CellShifter(sheet.getStorages().getStyleStorage()),
                new RangeShifter(sheet.getStorages().getMergedCells()),
                new ConditionalFormatShifter(sheet.getStorages().getConditionalFormatting(), sheet.getConditionalFormats()),
                new DependencyShifter(sheet));
    }

    private void shiftRows(Address address, int amount) {
        if (amount == 0) {
            return;
        }
        // Only insertions are checked. When the last inserted row would fall off the sheet,
        // nothing moves: with top at MAX_ROW - 1, an amount of 3 reaches MAX_ROW + 1.
        if (amount > 0 && address.getTop() + amount - 1 > Address.MAX_ROW) {
            throw new IndexOutOfBoundsException("Row " + (address.getTop() + amount - 1) + " is beyond the sheet");
        }
        operations().forEach(op -> op.shiftRows(address, amount));
        // The row storage shifts only when whole rows move; a range of cells moves its cells
        // alone.
        if (address.isRows()) {
            sheet.getStorages().getRows().shiftIndices(address.getTop(), amount, 1, Address.MAX_ROW);
        }
        // Runs after the operations so the new cells end up without the contents that were copied
        // into them.
        clearInserted(address, amount);
        // Committed once, after every part has moved.
        sheet.commit();
    }

    private void shiftColumns(Address address, int amount) {
        if (amount == 0) {
            return;
        }
        // Same check as for rows, applied to the last inserted column.
        if (amount > 0 && address.getLeft() + amount - 1 > Address.MAX_COLUMN) {
            throw new IndexOutOfBoundsException("Column " + (address.getLeft() + amount - 1) + " is beyond the sheet");
        }
        operations().forEach(op -> op.shiftColumns(address, amount));
        if (address.isColumns()) {
            sheet.getStorages().getColumns().shiftIndices(address.getLeft(), amount, 1, Address.MAX_COLUMN);
        }
        clearInserted(address, amount);
        sheet.commit();
    }

    // CellShifter gives inserted cells the values next to them: right for styles, not for contents
    private void clearInserted(Address address, int amount) {
        if (amount > 0) {
            sheet.getCellStorage().clear(address);
        }
    }

    private static Address rows(int row, int count) {
        // The last row is clamped: rows(MAX_ROW, 5) is just the last row, while the shift amount
        // stays at the full count.
        return Address.rows(row, Math.min(Address.MAX_ROW, row + count - 1));
    }

    private static Address columns(int column, int count) {
        return Address.columns(column, Math.min(Address.MAX_COLUMN, column + count - 1));
    }

    public void insertRows(int row, int count) {
        shiftRows(rows(row, count), count);
    }

    public void insertRowsWithHeight(int row, int count, double height, boolean customHeight) {
        insertRows(row, count);
        // Heights are set after the insert, on the new rows, and never past the last row.
        for (int r = row; r < row + count && r <= Address.MAX_ROW; r++) {
            sheet.setRowHeight(r, height, customHeight);
        }
    }

    public void insertColumns(int column, int count) {
        shiftColumns(columns(column, count), count);
    }

    public void insertColumnsWithWidth(int column, int count, double width, boolean customWidth) {
        insertColumns(column, count);
        // Widths are set after the insert, on the new columns, and never past the last column.
        for (int c = column; c < column + count && c <= Address.MAX_COLUMN; c++) {
            sheet.setColumnWidth(c, width, customWidth);
        }
    }

    public void deleteRows(int row, int count) {
        shiftRows(rows(row, count), -count);
    }

    public void deleteColumns(int column, int count) {
        shiftColumns(columns(column, count), -count);
    }

    /** Inserts cells over the range and moves the cells below down (whole rows for a range of rows). */
    public void insertRows(Address range) {
        // The amount is the height of the range: inserting at B2:C4 moves the cells of columns B
        // to C from row 2 down by 3.
        shiftRows(range, range.getHeight());
    }

    /** Inserts cells over the range and moves the cells to the right further right. */
    public void insertColumns(Address range) {
        // The amount is the width of the range: inserting at B2:C4 moves the cells of rows 2 to 4
        // from column B right by 2.
        shiftColumns(range, range.getWidth());
    }

    /** Deletes the cells of the range and moves the cells below up. */
    public void deleteRows(Address range) {
        shiftRows(range, -range.getHeight());
    }

    /** Deletes the cells of the range and moves the cells to the right left. */
    public void deleteColumns(Address range) {
        shiftColumns(range, -range.getWidth());
    }
}
