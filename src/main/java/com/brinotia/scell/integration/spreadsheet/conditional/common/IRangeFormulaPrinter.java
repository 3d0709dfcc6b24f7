/*
 * Prints an expression as formula text, relative to the implementation's own range.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

public interface IRangeFormulaPrinter {
    String print(EvalExpr expression);
}
