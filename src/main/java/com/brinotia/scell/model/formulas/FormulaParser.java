package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetContext;

/**
 * Parses the formulas of a workbook being read: cell formulas and defined names.
 */
public interface FormulaParser {

    /**
     * parseFormula gives a whole Formula; parseExpression gives only an expression.
     */
    Formula parseFormula(SheetContext context, String source, PointAddress position);

    EvalExpr parseExpression(SheetContext context, String source, PointAddress position);
}
