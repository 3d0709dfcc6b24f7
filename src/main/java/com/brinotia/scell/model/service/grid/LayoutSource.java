package com.brinotia.scell.model.service.grid;

/**
 * Positions of rows and columns on the sheet, and the rows and columns at given coordinates.
 */
public interface LayoutSource {

    /**
     * Index 1 is the first column or row; absolute anchors measure from columnLeftX(1).
     */
    double columnLeftX(int columnIndex);

    double columnRightX(int columnIndex);

    double rowTopY(int rowIndex);

    double rowBottomY(int rowIndex);

    int leftVisibleColumnIndex(double x);

    int topVisibleRowIndex(double y);
}
