package com.brinotia.scomponents.scell.api.fx.control;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

/**
 * Bundles the range, active cell and sheet together. Check getSelection first, since a null
 * selection also means a null active cell.
 */
public interface IUiSelectionInfo {

	/**
	 * The information about current worksheet selection
	 * @return the information about current worksheet selection or null if nothing is currently selected
	 * @see IRangeAddress
	 */
	IRangeAddress getSelection();

	/**
	 * The information about current worksheet active cell
	 * @return the information about current worksheet active cell or null in case of null selection (getSelection() returns null)
	 * @see IRangeAddress
	 */
	IRangeAddress getActiveCell();

	int getActiveWorksheetId();

}
