/*
 * Computes the arccotangent of one numeric value as atan(−d) + π/2, giving results between 0 and
 * π.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Возвращает арккотангенс числа.
 */
public class ACot extends FunctionDefinition<Double, Double> {

    public ACot() {
        super(DefaultType.NUMERIC, ArgumentConstants.number);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return streams -> {
            // A missing first value raises a VALUE evaluation error.
            Double d = streams.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE));
            // Negating d and shifting by π/2 keeps the result continuous across zero. d = 0 gives
            // π/2, d = 1 gives −π/4 + π/2 = π/4, and d = −1 gives 3π/4.
            return ArithmeticOperator.ADDITION.eval(
                    Math.atan(-d),
                    ArithmeticOperator.DIVISION.eval(Math.PI, 2d));
        };
    }
}
