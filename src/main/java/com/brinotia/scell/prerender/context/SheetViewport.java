/*
 * Measures the row and column starts once, at construction, from the top-left cell until the
 * grid's height and width are filled or the sheet's largest index is reached. It then answers the
 * RowColumnViewport queries from those cached offsets. Each of the two Axis instances handles one
 * direction and asks the sheet for sizes only when an index lies outside its cached span. Rows and
 * columns with zero size keep their slot in the index range but are left out of the visible lists
 * and of next-visible lookups. All positions are in points, and the cached offsets never change
 * after the constructor.
 */
package com.brinotia.scell.prerender.context;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.Object.RowColumnViewport;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.VisibleColumn;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.render.DimensionType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The rows and columns a grid of the given size shows from a top-left cell, with their positions in points
 * relative to the top-left corner of that cell. Rows and columns outside the grid are measured on demand
 * (above and left of the start they get negative positions).
 */
final class SheetViewport implements RowColumnViewport {
    private final Sheet3 sheet;
    private final double width;
    private final double height;
    private final Axis rows;
    private final Axis columns;

    SheetViewport(Sheet3 sheet, PointAddress topLeft, double width, double height) {
        this.sheet = sheet;
        this.width = width;
        this.height = height;
        // Rows are measured against the height and columns against the width. Each axis stops at
        // the sheet's largest index even if the extent is not yet filled.
        this.rows = new Axis(topLeft.getRowIndex(), Address.MAX_ROW, height, true);
        this.columns = new Axis(topLeft.getColumnIndex(), Address.MAX_COLUMN, width, false);
    }

    Sheet3 getSheet() {
        return sheet;
    }

    double getWidth() {
        return width;
    }

    double getHeight() {
        return height;
    }

    /**
     * One row's size as the sheet reports it. TilePainter skips any row where this is zero or
     * less.
     */
    double rowHeight(int row) {
        return rows.size(row);
    }

    double columnWidth(int column) {
        return columns.size(column);
    }

    /** Positions of a row or column axis: {@code offsets[i]} is where index {@code first + i} starts. */
    private final class Axis {
        /**
         * Selects whether sizes come from row heights or column widths; every sheet query in Axis
         * branches on it.
         */
        private final boolean isRows;
        private final int first;
        /**
         * The last index laid out. Its end may lie past the extent, so it can be only partly
         * inside the grid.
         */
        private final int last;
        /**
         * Holds one entry more than there are indices from first to last. The extra final entry is
         * where last ends, so the size of index i is offsets[i - first + 1] minus offsets[i -
         * first].
         */
        private final double[] offsets;

        Axis(int first, int max, double extent, boolean isRows) {
            this.isRows = isRows;
            this.first = first;
            List<Double> starts = new ArrayList<>();
            double position = 0;
            int index = first;
            // A do-while, so at least one index is laid out even when the extent is zero. Example:
            // first 5 with sizes 20, 0 and 30 and an extent of 40 gives starts 0, 20 and 20,
            // stopping at 50, so last is 7 and offsets are 0, 20, 20, 50.
            do {
                starts.add(position);
                position += size(index);
                index++;
            } while (position < extent && index <= max);
            this.last = index - 1;
            this.offsets = new double[starts.size() + 1];
            for (int i = 0; i < starts.size(); i++) {
                offsets[i] = starts.get(i);
            }
            // The closing entry lets start(last + 1) and the visibility tests read an end without
            // asking the sheet again.
            offsets[starts.size()] = position;
        }

        double size(int index) {
            return isRows ? sheet.getRowsHeight(index, index + 1) : sheet.getColumnsWidth(index, index + 1);
        }

        double start(int index) {
            // Before first, the result is the negative of the total size from index up to first.
            // From first to last + 1 it is the cached offset. Beyond that, it is the cached end
            // plus the size from last + 1 up to index.
            if (index < first) {
                return -(isRows ? sheet.getRowsHeight(index, first) : sheet.getColumnsWidth(index, first));
            }
            if (index <= last + 1) {
                return offsets[index - first];
            }
            return offsets[offsets.length - 1]
                    + (isRows ? sheet.getRowsHeight(last + 1, index) : sheet.getColumnsWidth(last + 1, index));
        }

        double end(int index) {
            return start(index) + size(index);
        }

        int indexAt(double position, int max) {
            // Above or left of the start, walk back from first, subtracting sizes until the start
            // reaches the position, never going below index 1. Example: with sizes of 20 for first
            // - 1 and first - 2, position -25 stops at first - 2, whose span is -40 to -20.
            if (position < 0) {
                int index = first;
                double start = 0;
                while (index > 1 && start > position) {
                    index--;
                    start -= size(index);
                }
                return index;
            }
            // Inside the cached span the first end beyond the position wins, so zero-size entries
            // are passed over.
            for (int i = 0; i <= last - first; i++) {
                if (position < offsets[i + 1]) {
                    return first + i;
                }
            }
            // Past the cached span, keep adding sizes after last until an end passes the position,
            // capped at max.
            int index = last;
            double end = offsets[offsets.length - 1];
            while (index < max && end <= position) {
                index++;
                end += size(index);
            }
            return index;
        }

        /**
         * Only indices of positive size within first to last count; the list is rebuilt on every
         * call.
         */
        List<Integer> visible() {
            List<Integer> result = new ArrayList<>();
            for (int i = first; i <= last; i++) {
                if (offsets[i - first + 1] > offsets[i - first]) {
                    result.add(i);
                }
            }
            return result;
        }

        Optional<Integer> next(int index) {
            // Starts after index but never before first. Returns empty past last, even when later
            // rows or columns exist outside the grid.
            for (int i = Math.max(index + 1, first); i <= last; i++) {
                if (offsets[i - first + 1] > offsets[i - first]) {
                    return Optional.of(i);
                }
            }
            return Optional.empty();
        }
    }

    @Override
    public DimensionType getDimensionType() {
        return DimensionType.POINTS;
    }

    @Override
    public double columnLeftX(int columnIndex) {
        return columns.start(columnIndex);
    }

    @Override
    public double columnRightX(int columnIndex) {
        return columns.end(columnIndex);
    }

    @Override
    public double rowTopY(int rowIndex) {
        return rows.start(rowIndex);
    }

    @Override
    public double rowBottomY(int rowIndex) {
        return rows.end(rowIndex);
    }

    @Override
    public int leftVisibleColumnIndex(double x) {
        return columns.indexAt(x, Address.MAX_COLUMN);
    }

    @Override
    public int topVisibleRowIndex(double y) {
        return rows.indexAt(y, Address.MAX_ROW);
    }

    @Override
    public int lastVisibleCol() {
        return columns.last;
    }

    @Override
    public int lastVisibleRow() {
        return rows.last;
    }

    @Override
    public int firstVisibleCol() {
        return columns.first;
    }

    @Override
    public int firstVisibleRow() {
        return rows.first;
    }

    @Override
    public int getVisibleRowsCount() {
        return rows.visible().size();
    }

    @Override
    public int getVisibleColumnsCount() {
        return columns.visible().size();
    }

    @Override
    public List<Integer> getVisibleColNums() {
        return columns.visible();
    }

    @Override
    public List<Integer> getVisibleRowNums() {
        return rows.visible();
    }

    @Override
    public List<VisibleColumn> getVisibleCols() {
        // Built from the map below, so the list follows rendering index order, which is ascending
        // sheet index.
        return new ArrayList<>(getVisibleColumnsByRenderingIndex().values());
    }

    @Override
    public List<CellBorders> getVisibleRows() {
        return new ArrayList<>(getVisibleRowsByRenderingIndex().values());
    }

    @Override
    public Map<Integer, VisibleColumn> getVisibleColumnsByRenderingIndex() {
        // Rendering indices count only visible columns, so they run 0, 1, 2 without gaps even
        // where hidden columns lie between them.
        Map<Integer, VisibleColumn> result = new LinkedHashMap<>();
        int renderingIndex = 0;
        for (Integer column : columns.visible()) {
            result.put(renderingIndex, new VisibleColumn(column, renderingIndex, columns.start(column), columns.size(column)));
            renderingIndex++;
        }
        return result;
    }

    @Override
    public Map<Integer, CellBorders> getVisibleRowsByRenderingIndex() {
        Map<Integer, CellBorders> result = new LinkedHashMap<>();
        int renderingIndex = 0;
        for (Integer row : rows.visible()) {
            // The row flags come from the sheet's row storage entry at the same index.
            RowInfo info = sheet.getStorages().getRows().getEntry(row);
            result.put(renderingIndex++, new CellBorders(rows.size(row), !info.isCustomHeight(), info.isCustomHeight(),
                    0.0, info.isThickTop(), info.isThickBottom()));
        }
        return result;
    }

    @Override
    public Optional<Integer> nextVisibleColumnIndex(int columnIndex) {
        return columns.next(columnIndex);
    }

    @Override
    public Optional<Integer> nextVisibleRowIndex(int rowIndex) {
        return rows.next(rowIndex);
    }

    @Override
    public AreaBounds getVisibleAreaRect() {
        // Clipped to the grid size because the last row or column may run past it. It is smaller
        // than the grid when the sheet's largest index came first.
        return AreaBounds.of(0, 0,
                Math.min(width, columns.offsets[columns.offsets.length - 1]),
                Math.min(height, rows.offsets[rows.offsets.length - 1]),
                DimensionType.POINTS);
    }
}
