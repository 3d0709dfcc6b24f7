package com.brinotia.scomponents.services.formulas.expr;

/**
 * Parser of cell input: a text starting with '=' is a formula, anything else a constant.
 */
public interface FormulaParser extends ExprParser {
}
