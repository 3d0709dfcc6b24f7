/*
 * CellContent whose formula is required, with withValue and withFormula overridden so changed
 * copies keep the FormulaContent type.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Objects;

/**
 * Content of a formula cell: the formula and its last computed value.
 */
public class FormulaContent<T> extends CellContent<T> {
    private static final long serialVersionUID = 2217790215047432375L;

    public FormulaContent(Value<T> value, Formula formula) {
        // A null formula fails here, before the superclass stores it.
        super(value, Objects.requireNonNull(formula, "The formula argument can not be null"));
    }

    @Override
    public Formula getFormula() {
        return super.getFormula();
    }

    @Override
    public <R> FormulaContent<R> withValue(Value<R> newValue) {
        return new FormulaContent<>(newValue, getFormula());
    }

    @Override
    public FormulaContent<T> withFormula(Formula newFormula) {
        // Unlike the base withFormula, a null here does not fall back to plain content; it fails
        // in the constructor.
        return new FormulaContent<>(getValue(), newFormula);
    }
}
