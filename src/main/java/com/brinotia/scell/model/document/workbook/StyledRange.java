package com.brinotia.scell.model.document.workbook;

import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.ArrayList;
import java.util.List;

public class StyledRange
{
	public final DirectStyle style;
	List<Worksheet> entries;
	
	public StyledRange(DirectStyle style, List<Worksheet> sheetRanges)
	{
		this.style = style;
		this.entries = new ArrayList<Worksheet>();
		entries.addAll(sheetRanges);
	}
}
