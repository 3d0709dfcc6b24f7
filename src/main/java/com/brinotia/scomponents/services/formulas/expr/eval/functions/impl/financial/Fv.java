/*
 * Computes the future value of an investment with constant periodic payments at a fixed rate. The
 * evaluator reduces each argument to its first value and defaults the optional present value and
 * timing. It then delegates to the static fv, which Ipmt also calls to get the outstanding
 * balance.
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

public class Fv extends FunctionDefinition<Object, Double> {

    public Fv() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number, ArgumentConstants.number,
                ArgumentConstants.optionalNumber, ArgumentConstants.optionalValueTrue);
        this.setMinAndMaxArgumentsCount(3, 5);
    }

    @Override
    public Function<Stream<Stream<Object>>, Double> provideFunction() {
        return stream -> {
            List<Object> arguments = stream.map(s -> s.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            double rate = (Double) arguments.get(0);
            double nper = (Double) arguments.get(1);
            double pmt = (Double) arguments.get(2);
            // Defaults used when the optional fourth and fifth arguments are absent: no present
            // value, with payments at period end.
            double pv = 0;
            boolean type = false;
            if (arguments.size() >= 4) {
                pv = (Double) arguments.get(3);
            }
            if (arguments.size() >= 5) {
                // The fifth value is cast straight to Boolean; true means payments fall at the
                // start of each period.
                type = (Boolean) arguments.get(4);
            }
            return fv(rate, nper, pmt, pv, type);
        };
    }

    public static double fv(double rate, double nper, double pmt, double pv, boolean type) {
        double fv;
        // With a zero rate the geometric formula would divide by zero, so the result is the
        // negated sum of pv and all payments; e.g. pv 100, nper 3 and pmt 10 give -130.
        if (rate == 0D) {
            fv = -1.0D * (pv + nper * pmt);
        } else {
            double rateP1 = 1.0D + rate;
            // Payments are scaled by (1 − (1+rate)^nper)/rate, times 1+rate for start-of-period
            // payments, and the compounded pv is subtracted. E.g. rate 0.1, nper 2, pmt -100, pv 0
            // and end timing give (1 − 1.21)·(-100)/0.1 = 210.
            fv = (1.0D - Math.pow(rateP1, nper)) * (type ? rateP1 : 1D) * pmt / rate - pv * Math.pow(rateP1, nper);
        }
        return fv;
    }
}
