package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Objects;

/**
 * Formula cell content read from a file: the formula and its cached value.
 */
public class FormulaCellValue<T> extends CellValue<T> {
    private static final long serialVersionUID = -3009561797795018560L;

    public FormulaCellValue(Value<T> value, Formula formula) {
        super(value, Objects.requireNonNull(formula, "The formula argument can not be null"));
    }

    /**
     * @return the same content as a formula content
     */
    public FormulaContent<T> toFormulaContent() {
        // This class extends CellValue, not FormulaContent, so callers that need a FormulaContent
        // get a new one with the same value and formula.
        return new FormulaContent<>(getValue(), getFormula());
    }
}
