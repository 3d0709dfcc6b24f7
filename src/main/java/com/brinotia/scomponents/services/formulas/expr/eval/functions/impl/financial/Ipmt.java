/*
 * Computes the interest part of the payment in a given period of a constant-payment loan.
 * Arguments are reduced to first values, and the period and period count must be whole and at
 * least 1. The optional future value and timing default to 0 and false. The static ipmt derives
 * the interest from Pmt.pmt and Fv.fv, and Ppmt reuses it.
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

public class Ipmt extends FunctionDefinition<Object, Double> {
    public Ipmt() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number, ArgumentConstants.number,
                ArgumentConstants.number, ArgumentConstants.optionalNumber, ArgumentConstants.optionalValueTrue);
        this.setMinAndMaxArgumentsCount(4, 6);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Double> provideFunction() {
        return stream -> {
            List<Object> arguments = stream.map(s -> s.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            double rate = (Double) arguments.get(0);
            double per = (Double) arguments.get(1);
            double nPer = (Double) arguments.get(2);
            double pv = (Double) arguments.get(3);
            double fv = 0;
            boolean type = false;
            // Period must be a whole number of at least 1, so 2.5 or 0 raises NUM; per is not
            // compared with nPer.
            if (per % 1 != 0 || per < 1D) {
                throw new EvalException(ErrorType.NUM);
            }
            // The period count follows the same whole-and-at-least-1 rule.
            if (nPer % 1 != 0 || nPer < 1D) {
                throw new EvalException(ErrorType.NUM);
            }
            if (arguments.size() >= 5) {
                fv = (Double) arguments.get(4);
            }
            if (arguments.size() >= 6) {
                type = (Boolean) arguments.get(5);
            }
            return ipmt(rate, per, nPer, pv, fv, type);
        };
    }

    public static double ipmt(double rate, double per, double nPer, double pv, double fv, boolean type) {
        // The balance after per − 1 periods comes from running fv with the constant payment from
        // Pmt.pmt. Interest for period per is that balance times the rate.
        double dIpmt = Fv.fv(rate, per - 1D, Pmt.pmt(rate, nPer, pv, fv, type), pv, type);
        dIpmt *= rate;
        // For start-of-period payments the interest is discounted back by one period, dividing by
        // 1+rate.
        if (type) {
            dIpmt /= 1D + rate;
        }
        return dIpmt;
    }
}
