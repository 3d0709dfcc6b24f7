package com.brinotia.scomponents.scell.api.fx.control;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

/**
 * Selection may be null when nothing is selected. getSelectionInfo returns the range, active cell
 * and worksheet id together.
 */
public interface IUiSelectionManager {

	public boolean setSelection(int actualWorksheetIndex, IRangeAddress cellAddresses);
	public boolean setSelection(IRangeAddress cellAddresses);

	/**
	 * Returns information about currently selected range (or null if there is no selection)
	 * @return information about currently selected range
	 */
	public IRangeAddress getSelection();

	/**
	 * Returns the information about current selection (selected range and active cell)
	 * @return the information about current selection
	 */
	IUiSelectionInfo getSelectionInfo();

	public int getActiveWorksheetId();

	public void activateWorksheetById(int activeWorksheetActualNumber);
}
