/*
 * Computes the per-period interest rate of an annuity from the period count, payment, present
 * value and the optional future value, payment-timing flag and starting guess. The provided
 * function takes the first value of each argument, fills in defaults (future value 0,
 * end-of-period payments, guess 0.1) and rejects inputs that admit no rate. It then hands off to
 * calculateRate, whose secant result passes through checkValue.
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

public class Rate extends FunctionDefinition<Object, Double> {

    /**
     * Upper bound on secant steps; if it runs out, the latest estimate is returned as is.
     */
    private static final int FINANCIAL_MAX_ITERATIONS = 20;
    /**
     * Convergence threshold for successive residuals, and also the cutoff below which a rate is
     * treated as near zero.
     */
    private static final double FINANCIAL_PRECISION = 0.0000001D;

    public Rate() {
        super(DefaultType.NUMERIC, ArgumentConstants.number,
                ArgumentConstants.number, ArgumentConstants.number,
                ArgumentConstants.optionalNumber, ArgumentConstants.optionalValueTrue,
                ArgumentConstants.optionalNumber);
        // Three required arguments and up to three optional ones, in the order nper, pmt, pv, fv,
        // type, guess.
        setMinAndMaxArgumentsCount(3, 6);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Double> provideFunction() {
        return (stream) -> {
            // An argument whose stream is empty fails with VALUE rather than falling back to a
            // default.
            List<Object> args = stream
                    .map(arg -> arg.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
                    .collect(Collectors.toList());

            // These casts unbox, so each value must already be a Double, or a Boolean for the
            // timing flag.
            double nper = (double) args.get(0);
            double pmt = (double) args.get(1);
            double pv = (double) args.get(2);
            double fv = 0;
            boolean type = false;
            double guess = 0.1;

            if (args.size() >= 4) {
                fv = (double) args.get(3);
            }
            if (args.size() >= 5) {
                type = (boolean) args.get(4);
            }
            if (args.size() >= 6) {
                guess = (double) args.get(5);
            }

            // Payment and present value of the same sign, with future value zero or of that sign
            // too, are rejected; e.g. pmt -100, pv -1000, fv 0 gives NUM.
            if (Math.signum(pmt) == Math.signum(pv) && Math.signum(pv) * Math.signum(fv) >= 0) {
                throw new EvalException(ErrorType.NUM);
            }
            if (nper <= 0) {
                throw new EvalException(ErrorType.NUM);
            }

            return calculateRate(nper, pmt, pv, fv, type, guess);
        };
    }

    /**
     * Finds the rate by secant iteration, starting from rate 0 and the given guess.
     */
    private double calculateRate(final double nper, final double pmt, final double pv,
                                 final double fv, final boolean beginning, final double guess) {

        // Total of all payments, used for the residual at rate 0, where interest drops out.
        double pmd = pmt * nper;

        int type = beginning ? 1 : 0;
        double rn = guess;
        double rni = guess;
        double rnim1 = 0;
        double y;
        double y2;

        // Growth factor (1 + guess)^nper, computed through exp and log.
        if (Math.abs(rni) > FINANCIAL_PRECISION) {
            y2 = Math.exp(nper * Math.log(1.0 + rni));
        } else {
            y2 = 0.0;
        }

        // y is the residual at rate 0 and y2 the residual at the guess; together they seed the
        // first secant line.
        y = pv + pmd + fv;
        y2 = pv * y2 + pmt * (1.0 / rni + type) * (y2 - 1.0) + fv;

        // Stops after 20 steps or once two successive residuals differ by at most the precision.
        // Example: nper 10, pmt -100, pv 1000 gives residual 0 at rate 0 and 1000 at 0.1, so the
        // first step lands on 0 and later steps stay there.
        for (int i = 0; i < FINANCIAL_MAX_ITERATIONS && !(Math.abs(y - y2) <= FINANCIAL_PRECISION); i++) {
            // Root of the line through (rnim1, y) and (rni, y2).
            rn = (y2 * rnim1 - y * rni) / (y2 - y);
            rnim1 = rni;
            rni = rn;

            double yNext;
            // Near zero the growth factor is replaced by its linear form 1 + nper*rn, which avoids
            // dividing by the tiny rate.
            if (Math.abs(rn) < FINANCIAL_PRECISION) {
                yNext = pv * (1.0 + nper * rn) + pmt * (1.0 + rn * type) *
                        nper + fv;
            } else {
                double growth = Math.exp(nper * Math.log(1.0 + rn));
                yNext = pv * growth + pmt * (1.0 / rn + type) * (growth - 1.0) + fv;
            }
            // Shifts the residual pair so that y belongs to rnim1 and y2 to rni for the next step.
            y = y2;
            y2 = yNext;
        }
        checkValue(rn);

        return rn;
    }

    /**
     * Turns a NaN or infinite rate into a NUM error instead of returning it.
     */
    static void checkValue(double result) {
        if (Double.isNaN(result)) {
            throw new EvalException(ErrorType.NUM);
        } else if (Double.isInfinite(result)) {
            throw new EvalException(ErrorType.NUM);
        }
    }
}
