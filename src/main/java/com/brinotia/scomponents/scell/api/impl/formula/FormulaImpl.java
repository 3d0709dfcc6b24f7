/*
 * Immutable wrapper of a formula expression string, with equality and hash code taken from the
 * string, so two instances with the same text are equal and work as the same map key.
 */
package com.brinotia.scomponents.scell.api.impl.formula;

import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormula;

import java.util.Objects;

public class FormulaImpl implements IFormula {

    private final String expression;

    public FormulaImpl(final String expression) {
        this.expression = expression;
    }

    @Override
    public String asString() {
        return expression;
    }

    @Override
    public boolean equals(final Object o) {
        // A null expression is allowed, and two instances holding null are equal.
        return o instanceof FormulaImpl && Objects.equals(expression, ((FormulaImpl) o).expression);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(expression);
    }

    @Override
    public String toString() {
        return expression;
    }
}
