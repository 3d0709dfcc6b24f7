/*
 * Supplies the row-specific pieces to the shared reference logic: an address maps to its row
 * number, and an array argument is accepted only when it is one row high.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;

import java.util.function.Function;

/**
 * Возвращает номер строки на ссылку. Возвращает текущую строку, если аргументов нет.
 */
public class Row extends RefFunction {

    @Override
    protected Function<CellAddress, Integer> func() {
        return address -> address.getRow().getValue();
    }

    @Override
    protected boolean isSingleLineTable(TableEvalExpr<?> table) {
        // Only a table whose maxRow is 1 passes; any taller array makes the shared shape check
        // throw VALUE.
        return table.maxRow() == 1;
    }

}
