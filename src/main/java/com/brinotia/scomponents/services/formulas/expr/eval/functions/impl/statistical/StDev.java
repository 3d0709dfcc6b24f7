/*
 * Returns the square root of the variance of all numeric values from every argument, with the
 * variance taken from the static helper in Var.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StDev extends StatisticalFunctionDefinition<Double, Double> {

    public StDev() {
        super(DefaultType.NUMERIC, ArgumentConstants.NUMBERS);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return l -> {
            List<Double> flatten = l.flatMap(Function.identity()).collect(Collectors.toList());
            // With no values a DIV0 error is raised before the variance helper is called.
            if (flatten.isEmpty()) {
                throw new EvalException(ErrorType.DIV0);
            }

            double variance = Var.getVariance(flatten);
            // Math.sqrt returns NaN for a negative input, so the result depends on the helper
            // returning a non-negative variance.
            return Math.sqrt(variance);
        };
    }

}
