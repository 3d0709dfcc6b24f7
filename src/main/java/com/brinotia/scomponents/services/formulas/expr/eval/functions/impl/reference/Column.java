/*
 * Supplies the column-specific pieces to the shared reference logic: an address maps to its column
 * number, and an array argument is accepted only when it is one column wide.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;

import java.util.function.Function;

/**
 * Возвращает номер столбца на ссылку. Возвращает текущий столбец, если аргументов нет.
 */
public class Column extends RefFunction {

    @Override
    protected Function<CellAddress, Integer> func() {
        return address -> address.getColumn().getValue();
    }

    @Override
    protected boolean isSingleLineTable(TableEvalExpr<?> table) {
        // Only a table whose maxCol is 1 passes; any wider array makes the shared shape check
        // throw VALUE.
        return table.maxCol() == 1;
    }

}
