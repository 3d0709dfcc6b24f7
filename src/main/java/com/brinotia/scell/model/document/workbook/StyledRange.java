/*
 * Pairs a style with the sheets it applies to. The given list is copied, so later changes to that
 * list do not alter entries.
 */
package com.brinotia.scell.model.document.workbook;

import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.ArrayList;
import java.util.List;

public class StyledRange
{
	public final DirectStyle style;
	List<Sheet3> entries;
	
	public StyledRange(DirectStyle style, List<Sheet3> sheetRanges)
	{
		this.style = style;
		this.entries = new ArrayList<Sheet3>();
		entries.addAll(sheetRanges);
	}
}
