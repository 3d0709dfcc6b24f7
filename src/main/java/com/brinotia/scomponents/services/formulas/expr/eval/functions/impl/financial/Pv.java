/*
 * Computes the present value of constant payments plus an optional future value at a fixed rate.
 * The evaluator validates the period count and fills defaults of 0 for the future value and false
 * for the timing. The private pv holds the formula. The timing argument is type-checked before it
 * is cast.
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

public class Pv extends FunctionDefinition<Object, Double> {
    public Pv() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number, ArgumentConstants.number,
                ArgumentConstants.optionalNumber, ArgumentConstants.optionalValueTrue);
        this.setMinAndMaxArgumentsCount(3, 5);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Double> provideFunction() {
        return stream -> {
            List<Object> arguments = stream.map(s -> s.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            double rate = (Double) arguments.get(0);
            double nPer = (Double) arguments.get(1);
            double pmt = (Double) arguments.get(2);
            double fv = 0;
            boolean type = false;
            // nPer must be whole and at least 1, otherwise a NUM error is raised.
            if (nPer % 1 != 0 || nPer < 1D) {
                throw new EvalException(ErrorType.NUM);
            }
            if (arguments.size() >= 4) {
                fv = (Double) arguments.get(3);
            }
            if (arguments.size() >= 5) {
                // A non-Boolean timing value raises a VALUE error instead of failing the cast.
                if (!(arguments.get(4) instanceof Boolean)) {
                    throw new EvalException(ErrorType.VALUE);
                }
                type = (Boolean) arguments.get(4);
            }
            return pv(rate, nPer, pmt, fv, type);
        };
    }

    private static double pv(double rate, double nPer, double pmt, double fv, boolean type) {
        double pv;
        if (rate == 0D) {
            // With a zero rate there is no discounting, so pv is the negated sum of payments and
            // future value; e.g. nPer 10, pmt -100 and fv 0 give 1000.
            pv = -(nPer * pmt + fv);
        } else {
            double rateP1 = 1.0D + rate;
            // Payments are multiplied by the annuity factor, times 1+rate for start-of-period
            // payments, then fv is subtracted and the result is discounted by (1+rate)^nPer. E.g.
            // rate 0.1, nPer 2, pmt -100 and fv 0 give (−2.1·−100)/1.21 ≈ 173.55.
            pv = (((1.0D - Math.pow(rateP1, nPer)) / rate) *
                    (type ? (1D + rate) : 1D) * pmt - fv) / (Math.pow(rateP1, nPer));
        }
        return pv;
    }
}
