/*
 * Computes how many periods an investment at a fixed rate needs to grow from a present value to a
 * future value. Each argument is reduced to its first value, all three must be positive, and the
 * result is a ratio of logarithms.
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

public class PDuration extends FunctionDefinition<Double, Double> {
    public PDuration() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number, ArgumentConstants.number);
        this.setMinAndMaxArgumentsCount(3, 3);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return stream -> {
            // Only each argument's first value is used, and an empty argument raises a VALUE
            // error.
            List<Double> arguments = stream.map(s -> s.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            double rate = arguments.get(0);
            double pv = arguments.get(1);
            double fv = arguments.get(2);
            checkArguments(rate, pv, fv);
            return pDuration(fv, pv, rate);
        };
    }

    private static void checkArguments(double rate, double pv, double fv) {
        // Positive pv and fv keep the logarithms defined, and a positive rate keeps the divisor
        // non-zero; any failure raises a NUM error.
        if (rate <= 0D || pv <= 0D || fv <= 0D) {
            throw new EvalException(ErrorType.NUM);
        }
    }

    private static double pDuration(double fv, double pv, double rate) {
        // ln(fv/pv)/ln(1+rate); e.g. rate 0.1, pv 100 and fv 121 give 2.
        return (Math.log(fv) - Math.log(pv)) / Math.log(1D + rate);
    }
}
