/*
 * Computes how many periods constant payments at a fixed rate need to move a present value to a
 * future value. The evaluator reads the rate, payment and present value, and defaults the optional
 * future value to 0 and the timing to false. The helper then applies a linear formula for zero
 * rate and a logarithmic one otherwise.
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

public class Nper extends FunctionDefinition<Object, Double> {
    public Nper() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number, ArgumentConstants.number,
                ArgumentConstants.optionalNumber, ArgumentConstants.optionalValueTrue);
        this.setMinAndMaxArgumentsCount(3, 5);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Double> provideFunction() {
        return stream -> {
            List<Object> arguments = stream.map(s -> s.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            double rate = (Double) arguments.get(0);
            double pmt = (Double) arguments.get(1);
            double pv = (Double) arguments.get(2);
            // Defaults when the optional fourth and fifth arguments are absent: target value 0,
            // with payments at period end.
            double fv = 0;
            boolean type = false;
            if (arguments.size() >= 4) {
                fv = (Double) arguments.get(3);
            }
            if (arguments.size() >= 5) {
                type = (Boolean) arguments.get(4);
            }
            // nPer takes the future value before the present value and payment, so the order here
            // differs from the order the values were read.
            return nPer(rate, fv, pv, pmt, type);
        };
    }

    private static double nPer(double rate, double fv, double pv, double pmt, boolean type) {
        double nPer;
        if (rate == 0D) {
            // A zero rate makes the series linear, so periods = −(fv + pv)/pmt; e.g. pv 1000, fv 0
            // and pmt -100 give 10.
            nPer = -1.0D * (fv + pv) / pmt;
        } else {
            double rateP1 = 1.0D + rate;
            // temp is the payment divided by the rate, scaled by 1+rate for start-of-period
            // payments.
            double temp = pmt * (type ? rateP1 : 1D) / rate;
            // n = ln((temp − fv)/(pv + temp))/ln(1+rate), written as a difference of logs. When
            // temp − fv is negative, both operands are negated so each log gets a positive input.
            // E.g. rate 0.1, pmt -100, pv 500 and fv 0 give temp -1000, so (ln 1000 − ln 500)/ln
            // 1.1 ≈ 7.27.
            nPer = (
                    (temp - fv < 0D ? Math.log(fv - temp) : Math.log(temp - fv)) -
                            (temp - fv < 0D ? Math.log(-pv - temp) : Math.log(pv + temp))
            ) / Math.log(rateP1);
        }
        return nPer;
    }
}
