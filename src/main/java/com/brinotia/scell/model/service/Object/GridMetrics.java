/*
 * Grid geometry in one unit. Implementors supply raw row and column positions, index lookups,
 * visible lists and the unit their coordinates use. The default methods derive point lookup, the
 * get-prefixed aliases, cell rectangles and the visible area only from those abstract methods, so
 * every derived value is in the unit getDimensionType reports.
 */
package com.brinotia.scell.model.service.Object;

import com.brinotia.scell.model.service.grid.RenderingGridCalculator;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.VisibleColumn;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.render.DimensionType;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Positions of the visible rows and columns of a grid, in the units of {@link #getDimensionType()}.
 */
public interface GridMetrics extends RenderingGridCalculator {

    /**
     * Every coordinate this interface accepts or returns is in this unit; ViewportGeometry reads
     * it to convert to and from pixels.
     */
    DimensionType getDimensionType();

    double columnLeftX(int columnIndex);

    double columnRightX(int columnIndex);

    double rowTopY(int rowIndex);

    double rowBottomY(int rowIndex);

    int leftVisibleColumnIndex(double x);

    int topVisibleRowIndex(double y);

    int lastVisibleCol();

    int lastVisibleRow();

    int firstVisibleCol();

    int firstVisibleRow();

    int getVisibleRowsCount();

    int getVisibleColumnsCount();

    List<Integer> getVisibleColNums();

    List<Integer> getVisibleRowNums();

    List<VisibleColumn> getVisibleCols();

    List<CellBorders> getVisibleRows();

    Map<Integer, VisibleColumn> getVisibleColumnsByRenderingIndex();

    Map<Integer, CellBorders> getVisibleRowsByRenderingIndex();

    Optional<Integer> nextVisibleColumnIndex(int columnIndex);

    Optional<Integer> nextVisibleRowIndex(int rowIndex);

    AreaBounds getVisibleAreaRect();

    default PointAddress pointAt(double x, double y) {
        // PointAddress.create takes the row first, so the y lookup goes in before the x lookup.
        return PointAddress.create(topVisibleRowIndex(y), leftVisibleColumnIndex(x));
    }

    default int getTopVisibleRow(double y) {
        return topVisibleRowIndex(y);
    }

    default int getLeftVisibleColumn(double x) {
        return leftVisibleColumnIndex(x);
    }

    /**
     * These get-prefixed defaults only forward to the X/Y-suffixed methods, so implementing the
     * abstract ones keeps both names in step.
     */
    default double getColumnLeft(int columnIndex) {
        return columnLeftX(columnIndex);
    }

    default double getColumnRight(int columnIndex) {
        return columnRightX(columnIndex);
    }

    default double getRowTop(int rowIndex) {
        return rowTopY(rowIndex);
    }

    default double getRowBottom(int rowIndex) {
        return rowBottomY(rowIndex);
    }

    /** The rectangle of the cells of the address, in the units of {@link #getDimensionType()}. */
    default AreaBounds areaCoordinates(Address address) {
        // Runs from the left edge of the first column to the right edge of the last, and from the
        // top of the first row to the bottom of the last, so a one-cell address gives that cell's
        // full box.
        return AreaBounds.of(columnLeftX(address.getLeft()), rowTopY(address.getTop()),
                columnRightX(address.getRight()), rowBottomY(address.getBottom()), getDimensionType());
    }

    /** The cells from the first to the last visible row and column. */
    default Address getVisibleArea() {
        // Built only from the first and last visible indexes, so hidden rows or columns between
        // them still lie inside the rectangle.
        return Address.rectangle(firstVisibleRow(), firstVisibleCol(), lastVisibleRow(), lastVisibleCol());
    }
}
