/*
 * Computes net present value. The first kept number is the discount rate, and each later one is a
 * cash flow discounted by one more period. It overrides evaluate to walk each argument's reduced
 * values itself, filtering them by position and type. It then validates the count and sums the
 * discounted flows.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.financial;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ArrayExpression;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Npv extends FunctionDefinition<Double, Double> {
    /**
     * A rate plus at least one cash flow; there is no practical upper limit.
     */
    public static final int MIN_ARGS_COUNT = 2;

    public Npv() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);
        this.setMinAndMaxArgumentsCount(MIN_ARGS_COUNT, Long.MAX_VALUE);
    }

    @Override
    protected Double evaluate(EvalContext ctx, Collection<EvalExpr> ee) {
        List<Double> args = new ArrayList<>();
        // Counts values seen across all arguments. It lives in an atomic holder so the nested
        // lambdas can update it.
        AtomicInteger iteration = new AtomicInteger(0);
        ee.forEach(item -> {
            // Reset for each argument; it records whether the current value is that argument's
            // first.
            AtomicBoolean firstArgument = new AtomicBoolean(true);
            reduceArguments(ctx, item).forEach(value -> {
                int indexArg = iteration.get();
                // When the counter is at 1 and an array argument has already given a value, its
                // later values are skipped without advancing the counter, so the rest of that
                // array is dropped. E.g. a first argument {0.1, 100, 200} yields only the rate
                // 0.1.
                if (indexArg == 1 && ((item instanceof ArrayExpression) && !firstArgument.get())) {
                    return;
                }
                // Doubles are always kept, while a Boolean or String is kept only as the very
                // first value, where it becomes the rate. The counter advances for every value
                // reaching this test, kept or not.
                if ((iteration.getAndIncrement() == 0 && (value.getValue() instanceof Boolean || value.getValue() instanceof String)) || value
                        .getValue() instanceof Double) {
                    args.add(value.getType().toDouble(value.getValue()));
                }
                firstArgument.set(false);
            });
        });

        // Only kept values count, so fewer than two numbers fail validation before the rate is
        // removed.
        validateArgsCount(args.size(), MIN_ARGS_COUNT, Long.MAX_VALUE);

        double rate = args.get(0);
        // Removing the rate leaves only the cash flows, in argument order.
        args.remove(0);

        return npvForCells(rate, args);
    }

    private static double npvForCells(double rate, List<Double> values) {
        double npv = 0D;
        double rateP1 = rate + 1D;
        // The divisor starts at 1+rate so the first flow is discounted by one period. E.g. rate
        // 0.1 with flows 110 and 121 gives 100 + 100 = 200.
        double prevR = rateP1;
        for (Double pmt : values) {
            npv += pmt / prevR;
            prevR *= rateP1;
        }
        return npv;
    }
}
