/*
 * Expression node for a single function call. It pairs a function definition with the argument
 * expressions, rejects a wrong argument count when the node is built, and turns evaluation errors
 * into error values instead of exceptions. The visitor sees it through visitFunction.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.formulamodel.ParseSyntaxException;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

public class FunctionEvalExpr<A, T> implements EvalExpr {
    private final FunctionDefinition<A, T> function;
    private final Collection<EvalExpr> expressions;

    /**
     * A wrong argument count is rejected here as a parse error, so evaluate's count check passes
     * later as long as the collection is not changed. The collection reference is stored as given.
     */
    @JsonCreator
    public FunctionEvalExpr(final @JsonProperty("function") FunctionDefinition<A, T> function
            , final @JsonProperty("expressions") Collection<EvalExpr> expressions) {
        if (!function.checkArgsCount(expressions.size())) {
            throw ParseSyntaxException.INVALID_ARGUMENT;
        }

        this.function = function;
        this.expressions = expressions;
    }

    /**
     * The function's constant result is reduced once more to get a ValueExpr. An EvalException
     * from the count check, filtering or conversion becomes an ErrorExpr with the same error code,
     * while other exceptions propagate.
     */
    @Override
    public ValueExpr<?> reduce(EvalContext ctx) {
        try {
            return function.reduce(ctx, expressions).reduce(ctx);
        } catch (EvalException e) {
            return new ErrorExpr(e.getError());
        }
    }

    /**
     * Same as reduce, but returns the function's result expression without the final reduce step.
     */
    public EvalExpr reduceFunction(EvalContext ctx) {
        try {
            return function.reduce(ctx, expressions);
        } catch (EvalException e) {
            return new ErrorExpr(e.getError());
        }
    }

    @Override
    public <R> R accept(final ExprVisitor<R> visitor) {
        return visitor.visitFunction(this);
    }

    @JsonProperty("function")
    public FunctionDefinition<A, T> getFunction() {
        return function;
    }

    @JsonProperty("expressions")
    public Collection<EvalExpr> getExpressions() {
        return expressions;
    }

    @Override
    public String toString() {
        return function.getName() + "(" + expressions.toString() + ")";
    }
}
