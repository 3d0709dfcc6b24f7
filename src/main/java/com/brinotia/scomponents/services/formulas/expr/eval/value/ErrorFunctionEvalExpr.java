/*
 * Stands in for a call to a function that could not be found. It keeps the raw name and the
 * argument expressions for visitors and JSON, but evaluates to a #NAME error.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

/**
 * Класс для хранения функции, которая не найдена
 */
public class ErrorFunctionEvalExpr implements EvalExpr {
    /**
     * The name exactly as written in the formula, with no lookup or normalisation applied.
     */
    private final String rawFunctionName;
    private final Collection<EvalExpr> expressions;

    @JsonCreator
    public ErrorFunctionEvalExpr(
                            @JsonProperty("rawFunctionName") String rawFunctionName,
                            @JsonProperty("expressions") Collection<EvalExpr> expressions) {
        this.rawFunctionName = rawFunctionName;
        this.expressions = expressions;
    }

    @Override
    public ValueExpr reduce(EvalContext context) {
        // The argument expressions are never reduced, so errors or side effects inside them never
        // occur. A fresh NAME error is returned on each call.
        return new ErrorExpr(ErrorType.NAME);
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitErrorFunction(this);
    }

    @JsonProperty("expressions")
    public Collection<EvalExpr> getExpressions() {
        return expressions;
    }

    @JsonProperty("rawFunctionName")
    public String getRawFunctionName() {
        return rawFunctionName;
    }
}
