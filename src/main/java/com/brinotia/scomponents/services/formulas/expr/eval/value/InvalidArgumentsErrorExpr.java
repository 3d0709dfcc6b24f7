/*
 * An error expression with type NA that records which function was called with which arguments.
 * Visitors reach it through their own visit method, and toString renders it as the function name
 * followed by the arguments' string form in parentheses.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Collection;

public class InvalidArgumentsErrorExpr<A, T> extends ErrorExpr {

    private final FunctionDefinition<A, T> function;

    private final Collection<EvalExpr> arguments;

    public InvalidArgumentsErrorExpr(FunctionDefinition<A, T> function, Collection<EvalExpr> arguments) {
        // The error type is always NA, whatever the function or arguments.
        super(ErrorType.NA);
        this.function = function;
        this.arguments = arguments;
    }

    public FunctionDefinition<A, T> getFunction() {
        return function;
    }

    public Collection<EvalExpr> getArguments() {
        return arguments;
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitInvalidArguments(this);
    }

    @Override
    public String toString() {
        return function.getName() + '(' + arguments.toString() + ')';
    }
}
