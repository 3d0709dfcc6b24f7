package com.brinotia.scomponents.services.formulas.expr;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.Address;

/**
 * Formats a parsed formula as the text a user types, with the leading '='.
 */
public interface ExprFormatter extends ExprPrinter {

    String format(EvalExpr expr, Address address);

    /**
     * Printing is formatting, so an implementation only needs to supply format.
     */
    @Override
    default String print(EvalExpr expr, Address address) {
        return format(expr, address);
    }
}
