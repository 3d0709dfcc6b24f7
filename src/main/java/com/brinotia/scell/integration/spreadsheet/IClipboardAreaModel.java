/*
 * Gives the clipboard selection's address and its sheet's ID, which, as an Integer, can be null.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scomponents.services.model.Address;

public interface IClipboardAreaModel extends IProvidableModel {
	Address getClipboardSelection();

	Integer getClipboardSheetID();
}
