/*
 * Searches the first column of the table for the key through the shared Lookup search, then
 * returns the cell at the requested column in the matched row. The index arrives already
 * zero-based.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.model.value.ErrorType;

/**
 * Поиск по индексу столбца
 */
public class VLookup extends Lookup {

    @Override
    protected EvalExpr evaluate(Object searchKey, TableEvalExpr table, int index, Boolean isApproximately) {
        // The key of the matching entry from streamColumn(0, 0) is used as the row number for the
        // final read.
        int line = getLookupColumn(searchKey, isApproximately, table.streamColumn(0, 0).iterator());
        if (line == -1) { // ищем в первом столбце
            throw new EvalException(ErrorType.NA);
        }
        // The bound is the length of the matched row itself, so each row is checked on its own; a
        // third argument of 2 reads position 1.
        if (index < 0 || index >= table.getRow(line, 0).size()) { // смотрим существует ли такая колонка в такой строке
            throw new EvalException(ErrorType.REF);
        }
        return table.get(index, line, 0);
    }
}
