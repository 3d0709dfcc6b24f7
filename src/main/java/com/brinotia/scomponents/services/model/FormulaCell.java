package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.value.Value;

/**
 * Formula cell content built directly from a value and a formula.
 */
public class FormulaCell<T> extends FormulaContent<T> {
    private static final long serialVersionUID = -1513047709573014203L;

    /**
     * A null formula throws NullPointerException through FormulaContent; the class adds nothing
     * else.
     */
    public FormulaCell(Value<T> value, Formula formula) {
        super(value, formula);
    }
}
