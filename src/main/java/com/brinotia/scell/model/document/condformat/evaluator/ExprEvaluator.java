package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * Evaluates rule expressions relative to a cell: the context that the factory gives for the cell
 * resolves the relative references of the expression.
 */
public class ExprEvaluator {

    private final Function<PointAddress, EvalContext> contexts;

    public ExprEvaluator(Function<PointAddress, EvalContext> contexts) {
        this.contexts = contexts;
    }

    public ValueExpr<?> evaluate(PointAddress origin, EvalExpr expr) {
        try {
            // A context is made for each origin, so relative references follow the cell.
            return expr.reduce(contexts.apply(origin));
        } catch (EvalException e) {
            // Evaluation errors come back as an error value; other exceptions propagate.
            return new ErrorExpr(e.getError());
        }
    }

    @Nullable
    public Boolean evaluateBoolean(PointAddress origin, EvalExpr expr) {
        // Null when the result is neither a boolean nor a number, such as text or an error.
        return toBoolean(evaluate(origin, expr).getValue());
    }

    /** Whether the expression, taken as a constant, is the logical TRUE. */
    public boolean isTrue(EvalExpr expr) {
        // A null result counts as false.
        return Boolean.TRUE.equals(evaluateBoolean(PointAddress.TOP_LEFT, expr));
    }

    @Nullable
    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any non-zero number is true; NaN is not equal to 0, so it counts as true too.
            return ((Number) value).doubleValue() != 0;
        }
        return null;
    }
}
