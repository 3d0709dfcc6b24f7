package com.brinotia.scomponents.services.formulas.expr;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.Address;

/**
 * Parses formula text placed at an area.
 */
public interface ExprParser {

    /**
     * Counterpart of ExprPrinter.print; both take the formula's address.
     */
    EvalExpr parse(String text, Address address);
}
