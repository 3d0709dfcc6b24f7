/*
 * Moves the values of a CellStorage (single cells plus per-column and per-row values) when part of
 * a sheet is shifted. Addresses that span whole columns or whole rows go through index shifting of
 * the column or row values plus shiftCellsBy. Partial ranges instead take a snapshot of every cell
 * from the range to the sheet edge and clear those cells. They then refill the opened area from
 * column, row and neighbour values and put the snapshot back at its offset. The sign of the amount
 * picks insert or remove, the width or height of the address sets the size, and cells pushed
 * outside the sheet are dropped.
 */
package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scomponents.helper.SheetValidator;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.CellStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class CellShifter<TValue> implements ShiftOperation {
    private final CellStorage<TValue> storage;

    public CellShifter(CellStorage<TValue> storage) {
        this.storage = storage;
    }

    @Override
    public void shiftColumns(Address address, int columns) {
        // Zero counts as non-positive and takes the removal branch, and the size of the amount is
        // never read: shiftColumns on C:D with amount 5 inserts two columns, not five.
        if (columns > 0) {
            if (address.isColumns()) {
                insertColumns(address.getLeft(), address.getWidth());
            } else {
                moveRightCells(address);
            }
        } else {
            if (address.isColumns()) {
                removeColumns(address.getLeft(), address.getWidth());
            } else {
                moveLeftCells(address);
            }
        }
    }

    @Override
    public void shiftRows(Address address, int rows) {
        if (rows > 0) {
            if (address.isRows()) {
                insertRows(address.getTop(), address.getHeight());
            } else {
                moveDownCells(address);
            }
        } else {
            if (address.isRows()) {
                removeRows(address.getTop(), address.getHeight());
            } else {
                moveUpCells(address);
            }
        }
    }

    /**
     * Opens a gap the width of the address inside its rows: everything from the range's left edge
     * to the last column is lifted out and put back width columns further right. For B2:C3, D2
     * goes to F2, and a cell that would land beyond column 16384 is lost.
     */
    private void moveRightCells(Address address) {
        int width = address.getWidth();
        final Address cellsToMove = address.withRight(16384);
        final List<Map.Entry<PointAddress, TValue>> entries = storage.cells().entries(cellsToMove).collect(Collectors.toList());
        // The collected list is the only record of the lifted cells, so it must be built before
        // this removal.
        storage.cells().remove(cellsToMove);

        // values of the column left of the range, keyed by row; they are copied into the inserted cells
        final NavigableMap<Integer, TValue> leftCells = new TreeMap<>();
        // Column 1 has no left neighbour, so in that case nothing is inherited.
        if (address.getLeft() - 1 >= 1) {
            final Address leftmostColumn = Address.address(address.getTop(), address.getLeft() - 1,
                    address.getBottom(), address.getLeft() - 1);
            storage.cells().forEachCell(leftmostColumn, (row, col, value) -> leftCells.put(row, value));
            // A column-level value of the left neighbour covers rows where it has no cell of its
            // own; putIfAbsent keeps real cell values first.
            final TValue leftColumn = storage.columns().valueAt(address.getLeft() - 1);
            if (leftColumn != null) {
                for (int i = address.getTop(); i <= address.getBottom(); ++i) {
                    leftCells.putIfAbsent(i, leftColumn);
                }
            }
        }

        // The fills run in a fixed order so later ones win: first the default where a column value
        // exists, then the row values, then the values inherited from the left column.
        final TValue defaultValue = storage.defaultValue();
        storage.columns()
                .entriesIn(address.getLeft(), address.getRight())
                .forEach(e1 -> {
                    final Address current = address.intersectsIn(
                            Address.columns(e1.getKey().getStart(), e1.getKey().getEnd()));
                    storage.cells().fill(current, defaultValue);
                });

        storage.rows()
                .entriesIn(address.getTop(), address.getBottom())
                .forEach(e1 -> {
                    final Address current = address.intersectsIn(
                            Address.rows(e1.getKey().getStart(), e1.getKey().getEnd()));
                    storage.cells().fill(current, e1.getValue());
                });

        leftCells.forEach((row, value) -> {
            for (int i = address.getLeft(); i <= address.getRight(); ++i) {
                storage.cells().put(row, i, value);
            }
        });

        // The snapshot starts at the range's left edge, so each cell lands width columns right of
        // its old place, past the refilled area, and no fill overwrites it.
        entries.forEach(e -> {
            final int column = e.getKey().getColumnIndex() + width;
            if (column <= 16384) {
                final int top = e.getKey().getRowIndex();
                storage.cells().put(top, column, e.getValue());
            }
        });
    }

    /**
     * Deletes whole columns. The column values are shifted left by width within 1..16384, the
     * cells of the deleted columns are cleared, and the cells from column onward move left. For
     * column 3 with width 2, C:D is cleared and E moves to C.
     */
    private void removeColumns(short column, int width) {
        if (width == 0) {
            return;
        }

        final int shift = -width;
        // Math.min keeps the cleared span inside the last column when the deletion runs to the
        // sheet edge.
        final Address removalRange = Address.columns(column, Math.min(column + width - 1, 16384));
        final Address move = Address.columns(column, 16384);
        storage.columns().shiftIndices(column, shift, 1, 16384);
        // Clearing before the move keeps the deleted cells out of the moved set; otherwise they
        // would land left of column.
        storage.cells().removeRange(removalRange, true, true);
        shiftCellsBy(move, shift, 0);
    }

    /**
     * Moves every cell in the address by shift columns and rowShift rows. It reads the cells as
     * rows of columns, clears the area, and writes each cell back at its offset. A cell whose new
     * row or column fails SheetValidator is skipped, not clamped.
     */
    private void shiftCellsBy(Address address, int shift, int rowShift) {
        final SortedMap<Integer, SortedMap<Short, TValue>> map = storage.cells().subMap(address);
        storage.cells().removeRange(address, true, true);
        map.forEach((row, cols) -> {
            final int newRow = row + rowShift;

            if (SheetValidator.isInvalidRowIndex(newRow)) {
                return;
            }

            cols.forEach((col, val) -> {
                final int newCol = col + shift;
                if (SheetValidator.isInvalidColumnIndex(newCol)) {
                    return;
                }

                storage.cells().putFlagged(newRow, newCol, val, true, true);
            });
        });
    }

    /**
     * Inserts width columns at column: the column values and cells from there on move right by
     * width. The new columns then inherit the column value of column - 1 and, row by row, its cell
     * values. Inserting 2 at C moves C to E and copies B's cells into C:D of the same rows.
     */
    private void insertColumns(short column, int width) {
        if (width == 0) {
            return;
        }

        storage.columns().shiftIndices(column, width, 1, 16384);

        final Address removalRange = Address.columns(column, Math.min(column + width - 1, 16384));

        final Address move = Address.columns(column, 16384);
        shiftCellsBy(move, width, 0);

        // Column 1 has no column to its left to copy from.
        if (column > 1) {
            final TValue styleIndex = storage.columns().valueAt(column - 1);
            if (styleIndex != null) {
                storage.columns().fill(column, column + width - 1, styleIndex);
            }

            storage.cells().forEachInColumn(column - 1, (row, value) -> {
                // Cutting the inserted columns down to the neighbour's row fills only that row, so
                // B7 fills C7:D7.
                final Address cellRange = removalRange.withRows(row, row);
                storage.cells().fill(cellRange, value);
            });
        }
    }

    /**
     * Row counterpart of removeColumns, bounded by row 1048576. Removing 2 rows at row 4 clears
     * rows 4..5 and moves row 6 to row 4.
     */
    private void removeRows(int row, int height) {
        if (height == 0) {
            return;
        }

        storage.rows().shiftIndices(row, -height, 1, 1048576);

        final Address removalRange = Address.rows(row, Math.min(row + height - 1, 1048576));

        final Address move = Address.rows(row, 1048576);

        // As with columns, the deleted rows are cleared before the move so they are not carried
        // up.
        storage.cells().removeRange(removalRange, true, true);
        shiftCellsBy(move, 0, -height);
    }

    /**
     * Row counterpart of insertColumns: rows from row on move down by height, and the new rows
     * copy the row value and cells of row - 1.
     */
    private void insertRows(int row, int height) {
        if (height == 0) {
            return;
        }

        storage.rows().shiftIndices(row, height, 1, 1048576);

        final Address removalRange = Address.rows(row, Math.min(row + height - 1, 1048576));

        final Address move = Address.rows(row, 1048576);
        shiftCellsBy(move, 0, height);

        if (row > 1) {
            final TValue styleIndex = storage.rows().valueAt(row - 1);
            if (styleIndex != null) {
                storage.rows().fill(row, row + height - 1, styleIndex);
            }

            storage.cells().forEachInRow(row - 1, (col, value) -> {
                final Address cellRange = removalRange.withColumns(col, col);
                storage.cells().fill(cellRange, value);
            });
        }
    }

    /**
     * Closes a partial range by pulling the cells to its right, up to the last column, left by its
     * width; clearing B2:C3 brings E2 to C2.
     */
    private void moveLeftCells(Address address) {
        final int width = -address.getWidth();
        moveRegion(address, address.withRight(16384), width, 0);
    }

    private void moveUpCells(Address address) {
        final int height = -address.getHeight();
        moveRegion(address, address.withBottom(1048576), 0, height);
    }

    /**
     * from is cleared first so its cells are not in the collected entries; the rest of to is then
     * collected, cleared, refilled and put back at the colShift/rowShift offset. Cells whose new
     * index fails SheetValidator are dropped.
     */
    private void moveRegion(Address from, Address to, int colShift, int rowShift) {
        storage.cells().remove(from);
        final List<Map.Entry<PointAddress, TValue>> entries = storage.cells().entries(to).collect(Collectors.toList());
        storage.cells().remove(to);
        // refill the cleared area with the row values where a column entry exists
        storage.columns()
                .entriesIn(to.getLeft(), to.getRight())
                .forEach(col -> {
                    storage.rows().entriesIn(from.getTop(), from.getBottom()).forEach(row -> {
                        final Address target = to.intersectsIn(Address.address(row.getKey().getStart(), col.getKey().getStart(),
                                row.getKey().getEnd(), col.getKey().getEnd()));
                        storage.cells().fill(target, row.getValue());
                    });
                });
        entries.forEach(e -> {
            final int row = e.getKey().getRowIndex() + rowShift;
            final int col = e.getKey().getColumnIndex() + colShift;
            if (!SheetValidator.isInvalidRowIndex(row)
                    && !SheetValidator.isInvalidColumnIndex(col)) {
                storage.cells().put(row, col, e.getValue());
            }
        });
    }

    /**
     * Row counterpart of moveRightCells: cells from the range's top down to row 1048576 move down
     * by its height. The opened cells inherit the row above, its own cells first and then its row
     * value.
     */
    private void moveDownCells(Address address) {
        final int rowShift = address.getHeight();
        final Address cellsToMove = address.withBottom(1048576);
        final List<Map.Entry<PointAddress, TValue>> entries = storage.cells().entries(cellsToMove).collect(Collectors.toList());

        storage.cells().remove(cellsToMove);

        // values of the row above the range, keyed by column; they are copied into the inserted cells
        final HashMap<Short, TValue> topCells = new HashMap<>();
        if (address.getTop() - 1 >= 1) {
            final Address topmostRow = Address.address(address.getTop() - 1, address.getLeft(),
                    address.getTop() - 1, address.getRight());
            storage.cells().forEachCell(topmostRow, (row, col, value) -> topCells.put(col, value));
            final TValue topRow = storage.rows().valueAt(address.getTop() - 1);
            if (topRow != null) {
                for (short i = address.getLeft(); i <= address.getRight(); ++i) {
                    topCells.putIfAbsent(i, topRow);
                }
            }
        }

        final TValue defaultValue = storage.defaultValue();
        storage.columns()
                .entriesIn(address.getLeft(), address.getRight())
                .forEach(e1 -> {
                    final Address current = address.intersectsIn(
                            Address.columns(e1.getKey().getStart(), e1.getKey().getEnd()));
                    storage.cells().fill(current, defaultValue);
                });

        storage.rows()
                .entriesIn(address.getTop(), address.getBottom())
                .forEach(e1 -> {
                    final Address current = address.intersectsIn(
                            Address.rows(e1.getKey().getStart(), e1.getKey().getEnd()));
                    storage.cells().fill(current, e1.getValue());
                });

        topCells.forEach((col, value) -> {
            for (int i = address.getTop(); i <= address.getBottom(); ++i) {
                storage.cells().put(i, col, value);
            }
        });

        entries.forEach(e -> {
            final int row = e.getKey().getRowIndex() + rowShift;
            // The shift here is positive, so only the lower sheet edge can be crossed.
            if (row <= 1048576) {
                final short column = e.getKey().getColumnIndex();
                storage.cells().put(row, column, e.getValue());
            }
        });
    }
}
