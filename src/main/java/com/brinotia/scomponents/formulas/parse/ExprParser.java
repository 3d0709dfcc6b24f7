/*
 * Parses formula text typed at a cell. The leading equals sign is dropped, and the text goes to
 * the given parser with the cell's row and column. parseFormula then runs a flags visitor over the
 * tree and wraps the result with its flags.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.formulas.formulamodel.FormulaImpl;
import com.brinotia.scomponents.services.model.PointAddress;

/**
 * Parses formula text at a cell into an expression or a formula with its flags.
 */
public class ExprParser {

    public Formula parseFormula(FormulaParser parser, String source, PointAddress position) {
        EvalExpr expr = parseExpression(parser, source, position);
        FormulaFlags flags = new FormulaFlags();
        expr.accept(flags);
        // The third argument is the visitor's error result, because hasSharedFormula returns
        // hasErrors.
        return FormulaImpl.create(expr, flags.hasVolatile(), flags.hasSharedFormula());
    }

    public EvalExpr parseExpression(FormulaParser parser, String source, PointAddress position) {
        String text = source.startsWith("=") ? source.substring(1) : source;
        return parser.parse(text, position.getRowIndex(), position.getColumnIndex());
    }
}
