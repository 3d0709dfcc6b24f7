/*
 * Answers sheet-name, sheet-id and defined-name lookups for formulas against a WorkbookModel.
 * Lookups on other books go to the SheetLookup that ExternalBookIndex returns for a book path.
 * Scopes are IntegerPair sheet spans: the first element is the start sheet id and the optional
 * second is the end sheet id. Null sheet ids or names, and unknown sheets, give null or empty
 * results rather than exceptions.
 */
package com.brinotia.scell.model.document.workbook;

import com.brinotia.scell.model.document.storages.dependency.ExternalBookIndex;
import com.brinotia.scell.model.document.storages.dependency.SheetLookup;
import com.brinotia.scell.model.formulas.AddressUtils;
import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.SheetInfo;
import com.brinotia.scomponents.services.model.WorkbookModel;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public class NameResolver implements SheetLookup
{
	private final WorkbookModel sheets;
	private final ExternalBookIndex externalBooks;


	public NameResolver(WorkbookModel sheets, ExternalBookIndex externalBooks)
	{
		this.sheets = sheets;
		this.externalBooks = externalBooks;
	}

	@Override
	@Nullable
	public String getSheetName(@Nullable Integer sheetId)
	{
		if (sheetId == null)
		{
			return null;
		}
		
		SheetInfo sheet = sheets.getSheetById(sheetId);

		return sheet != null ? sheet.getName() : null;
	}

	@Override
	@Nullable
	public String getExternalSheetName(@Nullable String bookPath, @Nullable Integer sheetId)
	{
		// When the index has no lookup for the path, the result is null. Otherwise the external
		// book's own lookup decides.
		SheetLookup sl = externalBooks.getSheetLookup(bookPath);

		return sl == null ? null : sl.getSheetName(sheetId);
	}

	@Override
	@Nullable
	public Integer getSheetId(@Nullable String sheetName)
	{
		if (sheetName == null)
		{
			return null;
		}

		SheetInfo s = sheets.getSheetByName(sheetName);

		return s != null ? s.getId() : null;
	}

	@Override
	@Nullable
	public Integer getExternalSheetId(@Nullable String bookPath, @Nullable String sheetName)
	{
		SheetLookup sl = externalBooks.getSheetLookup(bookPath);

		return sl == null ? null : sl.getSheetId(sheetName);
	}

	@Override
	public Collection<String> getSheetNames()
	{
		// Both lists follow the order of getSheets().
		return sheets.getSheets().stream().map(SheetInfo::getName).collect(Collectors.toList());
	}

	@Override
	public Collection<Integer> getSheetIds()
	{
		return sheets.getSheets().stream().map(SheetInfo::getId).collect(Collectors.toList());
	}

	@Override
	public Collection<Integer> getSheetIdsInScope(IntegerPair scope)
	{
		return collectInScope(scope, SheetInfo::getId);
	}
	
	@Override
	public Collection<String> getSheetNamesInScope(IntegerPair scope)
	{
		return collectInScope(scope, SheetInfo::getName);
	}

	@Override
	public EvalExpr resolveExpression(@Nullable WorksheetRange scope, String name)
	{
		if (scope == null)
		{
			// The cast selects the IntegerPair overload, so a null range is handled like an
			// unscoped lookup.
			return resolveExpression((IntegerPair) null, name);
		}

		// The range is first turned into a sheet pair, so both overloads share one lookup path.
		return resolveExpression(AddressUtils.coordsToRange(scope, null), name);
	}

	@Override
	public EvalExpr resolveExpression(@Nullable IntegerPair scope, String name)
	{
		// Only the first sheet of a span is used. A missing first sheet gives the key a null sheet
		// id, the same as having no scope.
		Integer sheetId = (scope == null || scope.getFirst() == null) 
				? null : scope.getFirst();
		
		// Only an exact key match counts. A name missing at sheet level is not retried here with a
		// null sheet id.
		DefinedNameValue dn = sheets.getDefinedName(new DefinedNameKey(sheetId, name));

		return dn != null ? dn.getExpression() : null;
	}

	private <T> Collection<T> collectInScope(IntegerPair scope, Function<SheetInfo, T> mapper)
	{
		// With no start sheet there is nothing to collect.
		boolean specifiedStart = scope.getFirst() != null;
		
		if (!specifiedStart)
		{
			return Collections.emptyList();
		}
		
		// An absent or unknown end sheet falls back to the start sheet alone. For example, scope
		// (3, 99) with no sheet 99 yields just sheet 3, if sheet 3 exists.
		boolean singleSheet = scope.getSecond() == null 
				|| sheets.getSheetById(scope.getSecond()) == null;
		
		if (singleSheet)
		{
			SheetInfo sheet = sheets.getSheetById(scope.getFirst());
			
			if (sheet == null)
			{
				return Collections.emptyList();
			}
			
			return Collections.singletonList(mapper.apply(sheet));
		}
		
		// At this point the end sheet is known to exist. getSheetsBetween decides which sheets lie
		// between the two ids and in what order.
		return sheets.getSheetsBetween(scope.getFirst(), scope.getSecond())
				.stream().map(mapper).collect(Collectors.toList());
	}
}
