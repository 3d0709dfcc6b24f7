/*
 * Returns a random whole number between two bounds, both included, and draws a fresh value on each
 * evaluation. The low bound is rounded up and the high bound rounded down before the draw.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class RandBetween extends FunctionDefinition<Double, Double> {

    public RandBetween() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);
        setMinAndMaxArgumentsCount(2L, 2L);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // The reduce sees the low bound as result and the high bound as argument and computes
        // floor(ceil(low) + random * (floor(high) - ceil(low) + 1)). For 1.2 and 5.7 this is
        // floor(2 + r * 4) with r in [0, 1), which gives 2, 3, 4 or 5.
        return x -> x.map(stream -> stream.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
                .reduce((result, argument) -> Math.floor(ArithmeticOperator.ADDITION.eval(Math.ceil(result),
                        ArithmeticOperator.MULTIPLICATION.eval(Double.valueOf(Math.random()),
                                ArithmeticOperator.ADDITION.eval(ArithmeticOperator.SUBTRACTION.eval(Math.floor(argument),
                                        Math.ceil(result)), Double.valueOf(1))))))
                .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }

    @Override
    public boolean isAutoUpdatable() {
        return true;
    }
}
