/*
 * Gives formula evaluation read and write access to cell contents by sheet index and position.
 * Each call finds the sheet through the workbook and then the cell in that sheet's cell storage.
 */
package com.brinotia.scell.model.document.workbook;

import com.brinotia.scell.model.document.storages.dependency.CellAccessor;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.CellStorage;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class CellValueProvider implements CellAccessor
{
	private final Workbook2 workbook;


	public CellValueProvider(Workbook2 workbook)
	{
		this.workbook = workbook;
	}

	@Override
	public Formula getFormula(int sheet, PointAddress pos)
	{
		// Null when either the sheet or the cell is absent.
		CellContent cc = findCell(sheet, pos);

		if (cc == null)
		{
			return null;
		}

		return cc.getFormula();
	}

	@Override
	public Value<?> getValue(int sheet, PointAddress pos)
	{
		CellContent cc = findCell(sheet, pos);

		if (cc == null)
		{
			return null;
		}

		return cc.getValue();
	}

	@Override
	public boolean setValue(int sheet, PointAddress pos, Value<?> value)
	{
		Sheet3 sheetObj = workbook.getWorksheet(sheet);

		if (sheetObj == null)
		{
			return false;
		}

		CellStorage storage = sheetObj.getContent().getCellStorage();
		CellContent cc = storage.getCell(pos);

		// Only existing cells are updated: an absent cell is not created, and false is returned
		// instead.
		if (cc == null)
		{
			return false;
		}

		// An unchanged value returns false, so true means a write actually happened.
		// Objects.equals treats two nulls as equal.
		if (Objects.equals(cc.getValue(), value))
		{
			return false;
		}

		// The stored content is derived from the current cell through withValue rather than built
		// anew.
		storage.setCell(pos, cc.withValue(value), true, false);

		return true;
	}

	@Nullable
	private CellContent findCell(int sheet, PointAddress pos)
	{
		Sheet3 s = workbook.getWorksheet(sheet);

		if (s == null)
		{
			return null;
		}

		return s.getContent().getCellStorage().getCell(pos);
	}
}
