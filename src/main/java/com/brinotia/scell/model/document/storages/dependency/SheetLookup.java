package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * Names and ids of the sheets of a workbook and of the books it links to, and the defined names in a scope.
 */
public interface SheetLookup {
    @Nullable
    String getSheetName(@Nullable Integer sheetId);

    /**
     * The external forms look in the book at the path; the plain forms look in this workbook.
     */
    @Nullable
    String getExternalSheetName(@Nullable String bookPath, @Nullable Integer sheetId);

    @Nullable
    Integer getSheetId(@Nullable String sheetName);

    @Nullable
    Integer getExternalSheetId(@Nullable String bookPath, @Nullable String sheetName);

    Collection<String> getSheetNames();

    Collection<Integer> getSheetIds();

    Collection<Integer> getSheetIdsInScope(IntegerPair scope);

    Collection<String> getSheetNamesInScope(IntegerPair scope);

    @Nullable
    EvalExpr resolveExpression(@Nullable WorksheetRange scope, String name);

    /**
     * resolveVariable of DependencyContext also takes its scope as an IntegerPair.
     */
    @Nullable
    EvalExpr resolveExpression(@Nullable IntegerPair scope, String name);
}
