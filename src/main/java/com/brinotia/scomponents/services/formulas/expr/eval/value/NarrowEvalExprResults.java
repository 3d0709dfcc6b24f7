/*
 * Evaluates a wrapped expression and collapses a single-cell table result to that cell. A larger
 * table causes an EvalException with VALUE, which is not caught here.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reduces the wrapped expression, narrowing a single-element array result to that element
 */
public class NarrowEvalExprResults implements EvalExpr {

    private final EvalExpr expr;

    @JsonCreator
    public NarrowEvalExprResults(@JsonProperty("expr") EvalExpr expr) {
        this.expr = expr;
    }

    @Override
    public ValueExpr<?> reduce(EvalContext evalContext) {
        // proceedIfArray returns a plain value unchanged. For a table it returns the first cell as
        // an EvalExpr, so the second reduce is needed to obtain a ValueExpr.
        EvalExpr expr = this.expr.reduce(evalContext).proceedIfArray();
        return expr.reduce(evalContext);
    }

    @Override
    public <R> R accept(ExprVisitor<R> exprVisitor) {
        return exprVisitor.visitNarrowResults(this);
    }

    @JsonProperty("expr")
    public EvalExpr getExpr() {
        return expr;
    }

}
