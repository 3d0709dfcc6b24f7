package com.brinotia.scomponents.scell.api.fx.control;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

/**
 * Maps between x/y positions and grid cells. A point outside any visible cell yields the
 * NULL_VALUE sentinel, so compare against it rather than null.
 */
public interface IUiGridMetrics {

	/**
	 * Returns the address of cell corresponding to coordinates
	 * @param x - X coordinate
	 * @param y - Y coordinate
	 * @return the address of cell or NULL_VALUE.CELL_ADDRESS if there are no cell corresponding to given coordinates
	 */
	IRangeAddress getVisibleCellAddress(double x, double y);

	/**
	 * Returns the index of the row corresponding to Y coordinate
	 * @param y - Y coordinate
	 * @return the index of the row or NULL_VALUE.CELL_ADDRESS.getIndex() if there are no row corresponding to given coordinate
	 */
	int getVisibleRowIndex(double y);

	/**
	 * Returns the index of the column corresponding to X coordinate
	 * @param x - X coordinate
	 * @return the index of the column or NULL_VALUE.CELL_ADDRESS.getIndex() if there are no column corresponding to given coordinate
	 */
	int getVisibleColumnIndex(double x);

	/**
	 * Each left/right or top/bottom pair bounds one column or row. For example, left 100 and right
	 * 164 give a width of 64.
	 */
	double getColumnLeftXCoordinate(int column);
	double getColumnRightXCoordinate(int column);
	double getRowTopYCoordinate(int row);
	double getRowBottomYCoordinate(int row);

	/**
	 * These overloads take the column or row from the given cell address.
	 */
	double getColumnLeftXCoordinate(IRangeAddress cellAddress);
	double getColumnRightXCoordinate(IRangeAddress cellAddress);
	double getRowTopYCoordinate(IRangeAddress cellAddress);
	double getRowBottomYCoordinate(IRangeAddress cellAddress);

}
