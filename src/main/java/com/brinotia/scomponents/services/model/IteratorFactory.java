/*
 * Builds CellIterators that visit each cell of an address once, in an order chosen by
 * AddressIteratorType, and turn each row and column pair into an element through a CellMapper. The
 * iterator works out a start, end and step for each axis up front. next records the current
 * position, moves the cursor on, and then calls the mapper, so getRow and getColumn report the
 * cell last returned. The default order is left to right, top to bottom.
 */
package com.brinotia.scomponents.services.model;

import java.util.NoSuchElementException;

/**
 * Creates cell iterators over addresses.
 */
public final class IteratorFactory {

    @FunctionalInterface
    public interface CellMapper<T> {
        T map(int row, int column);
    }

    private IteratorFactory() {
    }

    public static <T> CellIterator<T> create(Address address, CellMapper<T> mapper) {
        return create(address, AddressIteratorType.LEFT_TO_RIGHT_TOP_TO_BOTTOM, mapper);
    }

    public static <T> CellIterator<T> create(Address address, AddressIteratorType type, CellMapper<T> mapper) {
        return new AddressCellIterator<>(address, type, mapper);
    }

    private static final class AddressCellIterator<T> implements CellIterator<T> {
        private final CellMapper<T> mapper;
        private final boolean rowFirst;
        private final int rowStart, rowEnd, rowStep;
        private final int colStart, colEnd, colStep;
        private int nextRow;
        private int nextColumn;
        /**
         * Row and column stay -1 until the first call to next.
         */
        private int row = -1;
        private int column = -1;
        /**
         * Starts true, so the start cell is always produced even before any end check.
         */
        private boolean hasNext = true;

        AddressCellIterator(Address address, AddressIteratorType type, CellMapper<T> mapper) {
            this.mapper = mapper;
            this.rowFirst = type.isRowFirst();
            // A begin value of 1 means walking from the bottom; any other value starts at the top.
            // Columns work the same way for the right and left edges.
            boolean fromBottom = type.getRowBegin() == 1;
            boolean fromRight = type.getColBegin() == 1;
            rowStart = fromBottom ? address.getBottom() : address.getTop();
            rowEnd = fromBottom ? address.getTop() : address.getBottom();
            rowStep = fromBottom ? -1 : 1;
            colStart = fromRight ? address.getRight() : address.getLeft();
            colEnd = fromRight ? address.getLeft() : address.getRight();
            colStep = fromRight ? -1 : 1;
            nextRow = rowStart;
            nextColumn = colStart;
        }

        @Override
        public boolean hasNext() {
            return hasNext;
        }

        @Override
        public T next() {
            // Once exhausted it throws, as the Iterator contract requires.
            if (!hasNext) throw new NoSuchElementException();
            row = nextRow;
            column = nextColumn;
            // With rowFirst the row moves fastest. For rows 1 to 2 and columns 1 to 2 with steps
            // of +1, rowFirst gives (1,1),(2,1),(1,2),(2,2); otherwise it gives
            // (1,1),(1,2),(2,1),(2,2).
            if (rowFirst) {
                // When the inner axis reaches its end it wraps to its start and the outer axis
                // steps; hasNext turns false only when both axes are at their ends.
                if (nextRow == rowEnd) {
                    nextRow = rowStart;
                    if (nextColumn == colEnd) hasNext = false;
                    else nextColumn += colStep;
                } else {
                    nextRow += rowStep;
                }
            } else {
                if (nextColumn == colEnd) {
                    nextColumn = colStart;
                    if (nextRow == rowEnd) hasNext = false;
                    else nextRow += rowStep;
                } else {
                    nextColumn += colStep;
                }
            }
            // The cursor has already moved, so a mapper that throws still uses up this cell.
            return mapper.map(row, column);
        }

        @Override
        public int getRow() {
            return row;
        }

        @Override
        public int getColumn() {
            return column;
        }
    }
}
