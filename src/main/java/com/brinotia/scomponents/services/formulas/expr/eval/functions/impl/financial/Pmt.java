/*
 * Computes the constant periodic payment that takes a present value to a future value over a whole
 * number of periods at a fixed rate. The evaluator validates the period count and fills the
 * optional defaults. The static pmt holds the formula, which Ipmt and Ppmt reuse.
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

public class Pmt extends FunctionDefinition<Object, Double> {
    public Pmt() {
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
            double pv = (Double) arguments.get(2);
            double fv = 0;
            boolean type = false;
            // The period count must be whole and at least 1, else a NUM error is raised. This
            // check is in the evaluator only, so direct callers of pmt bypass it.
            if (nPer % 1 != 0 || nPer < 1D) {
                throw new EvalException(ErrorType.NUM);
            }
            if (arguments.size() >= 4) {
                fv = (Double) arguments.get(3);
            }
            if (arguments.size() >= 5) {
                // The timing flag is cast directly from the fifth argument's value.
                type = (Boolean) arguments.get(4);
            }
            return pmt(rate, nPer, pv, fv, type);
        };
    }

    public static double pmt(double rate, double nPer, double pv, double fv, boolean type) {
        // With a zero rate the total is spread evenly over the periods; e.g. pv 1200, fv 0 and
        // nPer 12 give -100.
        if (rate == 0D) {
            return -1.0D * (fv + pv) / nPer;
        }
        double rateP1 = rate + 1.0D;
        // Annuity formula, where start-of-period payments add a factor 1+rate to the divisor. E.g.
        // rate 0.1, nPer 2, pv 1000 and fv 0 give 1210·0.1/(1 − 1.21) ≈ -576.19.
        return (fv + pv * Math.pow(rateP1, nPer)) * rate / ((type ? rateP1 : 1D) * (1.0D - Math.pow(rateP1, nPer)));
    }
}
