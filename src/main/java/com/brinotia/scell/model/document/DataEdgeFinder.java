/*
 * Finds where data starts and stops around a cell, for Ctrl+arrow moves and for selecting the
 * current region. The caller's predicate decides which cells hold data. Every probe goes through
 * dataAt, which rejects cells outside the sheet before asking the predicate, so the predicate is
 * only asked about in-sheet cells.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.function.Predicate;

/**
 * Finds the edges of the data around a cell, as Ctrl+arrow and the selection of the current region do.
 */
public class DataEdgeFinder {

    /**
     * Each direction is a unit step applied to the row and column indices.
     */
    public enum Direction {
        UP(-1, 0),
        DOWN(1, 0),
        LEFT(0, -1),
        RIGHT(0, 1);

        private final int rowStep;
        private final int columnStep;

        Direction(int rowStep, int columnStep) {
            this.rowStep = rowStep;
            this.columnStep = columnStep;
        }
    }

    /**
     * Tested only with addresses already checked to lie within the sheet bounds.
     */
    private final Predicate<PointAddress> hasData;

    public DataEdgeFinder(Predicate<PointAddress> hasData) {
        this.hasData = hasData;
    }

    private boolean inSheet(int row, int column) {
        return row >= Address.MIN_ROW && row <= Address.MAX_ROW
                && column >= Address.MIN_COLUMN && column <= Address.MAX_COLUMN;
    }

    private boolean dataAt(int row, int column) {
        return inSheet(row, column) && hasData.test(Address.point(row, column));
    }

    /**
     * The cell Ctrl+arrow moves to: the last filled cell of the block the cell and its neighbour are in,
     * else the next filled cell in the direction, else the edge of the sheet.
     */
    public PointAddress findEdge(PointAddress start, Direction direction) {
        int row = start.getRowIndex();
        int column = start.getColumnIndex();
        int nextRow = row + direction.rowStep;
        int nextColumn = column + direction.columnStep;
        // A cell already on the sheet edge in the direction of the move does not move.
        if (!inSheet(nextRow, nextColumn)) {
            return start;
        }
        // When the cell and its neighbour both hold data, the walk runs to the last filled cell of
        // that run: with data in rows 3 to 7, DOWN from row 3 ends on row 7.
        if (dataAt(row, column) && dataAt(nextRow, nextColumn)) {
            while (dataAt(nextRow + direction.rowStep, nextColumn + direction.columnStep)) {
                nextRow += direction.rowStep;
                nextColumn += direction.columnStep;
            }
            return Address.point(nextRow, nextColumn);
        }
        // Otherwise the walk stops on the first filled cell or on the last cell inside the sheet.
        // From row 7, with the next data on row 12, DOWN ends on row 12; with no further data it
        // ends on MAX_ROW.
        while (inSheet(nextRow + direction.rowStep, nextColumn + direction.columnStep) && !dataAt(nextRow, nextColumn)) {
            nextRow += direction.rowStep;
            nextColumn += direction.columnStep;
        }
        return Address.point(nextRow, nextColumn);
    }

    /** The current region: the smallest rectangle around the cell bounded by empty rows and columns. */
    public Address findRegion(PointAddress start) {
        int top = start.getRowIndex();
        int bottom = top;
        int left = start.getColumnIndex();
        int right = left;
        // The loop repeats until no side grows, because widening one side can bring in data that
        // touches another side.
        boolean grown = true;
        while (grown) {
            grown = false;
            // Each scan reaches one cell beyond both corners, so diagonal neighbours count. For B2
            // with data at C3, the first pass grows the bottom and right sides and the region
            // becomes B2:C3.
            if (top > Address.MIN_ROW && anyInRow(top - 1, left - 1, right + 1)) {
                top--;
                grown = true;
            }
            if (bottom < Address.MAX_ROW && anyInRow(bottom + 1, left - 1, right + 1)) {
                bottom++;
                grown = true;
            }
            if (left > Address.MIN_COLUMN && anyInColumn(left - 1, top - 1, bottom + 1)) {
                left--;
                grown = true;
            }
            if (right < Address.MAX_COLUMN && anyInColumn(right + 1, top - 1, bottom + 1)) {
                right++;
                grown = true;
            }
        }
        // A start cell with no filled cell around it gives a one-cell region.
        return Address.address(top, left, bottom, right);
    }

    private boolean anyInRow(int row, int fromColumn, int toColumn) {
        for (int c = fromColumn; c <= toColumn; c++) {
            if (dataAt(row, c)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyInColumn(int column, int fromRow, int toRow) {
        for (int r = fromRow; r <= toRow; r++) {
            if (dataAt(r, column)) {
                return true;
            }
        }
        return false;
    }
}
