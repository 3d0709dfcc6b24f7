package com.brinotia.scomponents.services.formulas.expr;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.Address;

/**
 * Prints a parsed formula placed at an area.
 */
public interface ExprPrinter {

    /**
     * Counterpart of ExprParser.parse, with the same address argument.
     */
    String print(EvalExpr expr, Address address);
}
