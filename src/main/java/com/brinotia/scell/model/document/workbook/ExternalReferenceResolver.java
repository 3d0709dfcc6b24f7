/*
 * Resolves single cells, cell ranges and sheet spans for references into a SheetCollection.
 * resolveStyle always returns null, so no direct style is ever supplied.
 */
package com.brinotia.scell.model.document.workbook;

import com.brinotia.scell.model.document.StyleResolver;
import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.Map;
import java.util.stream.Stream;

public class ExternalReferenceResolver implements StyleResolver
{
	private final SheetCollection sheets;
	
	public ExternalReferenceResolver(SheetCollection sheets)
	{
		this.sheets = sheets;
	}

	@Override
	public CellContent resolveCell(IntegerPair sheetPrefix, int sheetPrefixId, PointAddress cell)
	{
		// A prefix with no first sheet cannot name a sheet, so no cell is looked up.
		if (sheetPrefix.getFirst() == null)
		{
			return null;
		}
		
		Sheet3 sheet = sheets.getSheet(sheetPrefix.getFirst());
		if (sheet == null)
		{
			return null;
		}
		
		return sheet.getCells().getCell(cell);
	}

	@Override
	public Stream<Map.Entry<PointAddress, CellContent>> streamCells(IntegerPair sheetPrefix, int sheetPrefixId, Address cellRange)
	{
		// The sheet is found by sheetPrefixId rather than by the prefix pair. An unknown id yields
		// an empty stream instead of null.
		Sheet3 sheet = sheets.getSheet(sheetPrefixId);
		
		return sheet != null ? sheet.getCells().streamRange(cellRange) : Stream.empty();
	}

	@Override
	public DirectStyle resolveStyle(IntegerPair sheetPrefix, int sheetPrefixId, PointAddress cell)
	{
		return null;
	}

	@Override
	public int[] getColumnWidths(int externalBookIndex, IntegerPair sheetPrefix)
	{
		// Unlike hasStyles, a missing prefix or first sheet is treated as an error here.
		if (sheetPrefix == null || sheetPrefix.getFirst() == null)
		{
			throw new IllegalArgumentException("Invalid worksheet prefix for external reference: " + sheetPrefix);
		}
		
		// A null second sheet means a single-sheet span: prefix (2, null) is read as sheets 2 to
		// 2. The array holds the ids of the sheets in that span.
		return sheets.getSheetsInRange(sheetPrefix.getFirst(), 
				sheetPrefix.getSecond() != null ? sheetPrefix.getSecond() : sheetPrefix.getFirst())
				.stream().mapToInt(Sheet3::getId).toArray();
	}

	@Override
	public boolean hasStyles(IntegerPair sheetPrefix)
	{
		if (sheetPrefix == null || sheetPrefix.getFirst() == null)
		{
			return false;
		}
		
		// True when at least one sheet exists in the span, using the same single-sheet rule as
		// getColumnWidths.
		return !sheets.getSheetsInRange(sheetPrefix.getFirst(), 
				sheetPrefix.getSecond() != null ? sheetPrefix.getSecond() : sheetPrefix.getFirst()).isEmpty();
	}
}
