/*
 * Searches the first row of the table for the key through the shared Lookup search, then returns
 * the cell at the requested row in the matched column. The row index arrives already zero-based
 * from Lookup.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.model.value.ErrorType;

/**
 * Поиск по индексу строки
 */
public class HLookup extends Lookup {

    @Override
    protected EvalExpr evaluate(Object searchKey, TableEvalExpr table, int rowIndex, Boolean isApproximately) {
        // The key of the matching entry from streamRow(0, 0) is used as the column number for the
        // final read.
        int column = getLookupColumn(searchKey, isApproximately, table.streamRow(0, 0).iterator());
        if (column == -1) { // ищем в первой строке
            throw new EvalException(ErrorType.NA);
        }
        // The index was decremented in Lookup, so a third argument of 1 gives rowIndex 0, which is
        // the searched row itself.
        if (rowIndex < 0 || rowIndex >= table.maxRow()) { // смотрим существует ли такой индекс в такой строке
            throw new EvalException(ErrorType.REF);
        }
        return table.get(column, rowIndex, 0);
    }

}
