/*
 * Turns formula text into a Formula model, taking an IntegerPair position alongside it.
 */
package com.brinotia.scomponents.api.model.formula;

import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;

public interface FormulaFactory {
    Formula parse(IntegerPair partitinPosition, String formula);
}
