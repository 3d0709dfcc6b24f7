/*
 * Sets and reads the grid's top row and left column.
 */
package com.brinotia.scomponents.scell.api.fx.control;

public interface IUiGridManager {

	public boolean setTopRow(int rowNumber);
	public boolean setLeftColumn(int colNumber);

	public int getTopRow();

	public int getLeftColumn();

}
