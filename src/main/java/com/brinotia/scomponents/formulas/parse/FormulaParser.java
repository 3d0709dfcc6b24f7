/*
 * Thin front end for formula parsing: the constructor builds one FormulaParser2 from the locale,
 * strictness flag and validator, and parse passes each formula text, with its row and column, to
 * that parser and returns its expression tree.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.ModelValidator;

import java.util.Locale;

public class FormulaParser {
    public final FormulaParser2 parser;

    public FormulaParser(Locale locale, boolean strict, ModelValidator validator) {
        this.parser = new FormulaParser2(locale, strict, validator);
    }

    public EvalExpr parse(String formula, int row, int col) {
        return parser.parseFormula(formula, row, col);
    }
}
