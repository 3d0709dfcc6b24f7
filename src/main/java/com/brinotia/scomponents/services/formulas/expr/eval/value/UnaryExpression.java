/*
 * Applies a one-operand numeric operation to the value of a single expression. The operand is
 * narrowed from a single-cell table if needed, converted to a number, and the result is wrapped as
 * a numeric constant.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.UnaryOperation;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class UnaryExpression implements EvalExpr {

    protected final EvalExpr expr;

    protected final UnaryOperation operation;

    @JsonCreator
    public UnaryExpression(@JsonProperty("expr") EvalExpr expr,  @JsonProperty("operation") UnaryOperation operation) {
        this.expr = expr;
        this.operation = operation;
    }

    @Override
    public ValueExpr<Double> reduce(EvalContext evalContext) {
        // A table with more than one cell along its largest axis raises an EvalException with
        // VALUE here.
        EvalExpr eval = expr.reduce(evalContext).proceedIfArray();

        ValueExpr<?> reduced = eval.reduce(evalContext);
        // The converted value is turned into text and parsed with Double.valueOf. The conversion
        // must therefore print as a number, otherwise a NumberFormatException is thrown.
        Double value = Double.valueOf(String.valueOf((Object) reduced.getValue(DefaultType.NUMERIC)));
        return new ConstEvalExpr<>(operation.eval(value), DefaultType.NUMERIC);
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitUnary(this);
    }

    @JsonProperty("expr")
    public EvalExpr getExpr() {
        return expr;
    }

    @JsonProperty("operation")
    public UnaryOperation getOperation() {
        return operation;
    }
}
