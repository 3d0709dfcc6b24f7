/*
 * Averages all numeric values from every argument after flattening them into one list. The
 * averaging is a package-visible static helper, so it can be reused without an instance.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Average extends StatisticalFunctionDefinition<Double, Double> {

    public Average() {
        super(DefaultType.NUMERIC, ArgumentConstants.NUMBERS);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return args -> {
            List<Double> flatten = args.flatMap(Function.identity()).collect(Collectors.toList());
            // An empty list would leave nothing to divide by, so a DIV0 error is raised before the
            // helper runs.
            if (flatten.isEmpty()) {
                throw new EvalException(ErrorType.DIV0);
            }
            return getAverage(flatten);
        };
    }

    /**
     * Sums the values with a plain loop, then divides by the count through the division operator;
     * for 2, 4 and 9 that is 15 / 3 = 5. The helper does no emptiness check, so callers must pass
     * a non-empty list.
     */
    static Double getAverage(List<Double> list) {
        Double sum = 0D;
        for (Double i : list) {
            sum += i;
        }
        return ArithmeticOperator.DIVISION.eval(sum, Double.valueOf(list.size()));
    }

}
