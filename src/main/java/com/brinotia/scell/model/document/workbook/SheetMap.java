/*
 * Wraps a map from names to sheet collections and hands it out only as a read-only view, which
 * still reflects later changes to the wrapped map.
 */
package com.brinotia.scell.model.document.workbook;

import java.util.Collections;
import java.util.Map;

public class SheetMap
{
	private final Map<String, ? extends SheetCollection> sheetsByName;


	public SheetMap(Map<String, ? extends SheetCollection> sheetsByName)
	{
		this.sheetsByName = sheetsByName;
	}

	public Map<String, SheetCollection> getSheets()
	{
		return Collections.unmodifiableMap(sheetsByName);
	}
}
