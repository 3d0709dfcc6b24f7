/*
 * Computes the effective annual rate from a nominal rate and a number of compounding periods per
 * year. Each argument is reduced to its first value, both are validated, and then the compounding
 * formula runs.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Effect extends FunctionDefinition<Double, Double> {
    public Effect() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);
        this.setMinAndMaxArgumentsCount(2, 2);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return stream -> {
            // Each argument stream contributes only its first value, and an argument with no value
            // raises a VALUE error.
            List<Double> arguments = stream.map(s -> s.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            double rate = arguments.get(0);
            double periods = arguments.get(1);
            checkArguments(rate, periods);
            return effect(rate, periods);
        };
    }

    private static void checkArguments(double rate, double periods) {
        // Rate must be strictly positive and periods at least 1, otherwise a NUM error is raised.
        // Periods is not truncated, so a fractional count such as 2.5 is used as given.
        if (rate <= 0D || periods < 1D) {
            throw new EvalException(ErrorType.NUM);
        }
    }

    private static double effect(double rate, double periods) {
        // (1 + rate/periods)^periods − 1; e.g. rate 0.12 and periods 12 give 1.01^12 − 1 ≈ 0.1268.
        return Math.pow(1 + rate / periods, periods) - 1D;
    }
}
