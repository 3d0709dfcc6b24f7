/*
 * Represents a parenthesised subexpression: it evaluates exactly like its inner expression, and
 * exists so that visitors can see the grouping.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class BracketsExpression implements EvalExpr {
    protected final EvalExpr expr;

    @JsonCreator
    public BracketsExpression(@JsonProperty("expr") EvalExpr expr) {
        this.expr = expr;
    }

    @Override
    public ValueExpr<?> reduce(EvalContext context) {
        // Brackets do not change the value; reduction is delegated unchanged to the wrapped
        // expression.
        return expr.reduce(context);
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitBrackets(this);
    }

    @JsonProperty("expr")
    public EvalExpr getExpr() {
        return expr;
    }
}
