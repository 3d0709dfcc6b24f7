/*
 * Computes the sample variance of every numeric value across all arguments by flattening them into
 * one list; no values at all raises a DIV0 error.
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

/**
 * Expression statistical function named var()
 */
public class Var extends StatisticalFunctionDefinition<Double, Double> {
    public Var() {
        super(DefaultType.NUMERIC, ArgumentConstants.numbers);
        setMinAndMaxArgumentsCount(1, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return (Stream<Stream<Double>> stream) -> {
            List<Double> values = stream.flatMap(i -> i).collect(Collectors.toList());
            // An empty value list is reported as DIV0 before getVariance runs.
            if (values.isEmpty()) throw new EvalException(ErrorType.DIV0);
            return getVariance(values);
        };
    }

    /**
     * <tt>var</tt> implementation
     *
     * @param values list of values to calculate on
     * @return calculated variance
     */
    static Double getVariance(List<Double> values) {
        // Sums squared deviations from the mean and divides by n - 1, giving sample rather than
        // population variance; e.g. 2, 4, 6 has mean 4, squared deviations 4 + 0 + 4 = 8, and 8 /
        // 2 = 4.
        Double average = Average.getAverage(values);
        Double tmp = 0d;
        for (Double value : values) {
            tmp += ArithmeticOperator.EXPONENTIATION.eval(value - average, 2.0);
        }
        tmp = ArithmeticOperator.DIVISION.eval(tmp, values.size() - 1.0);
        return tmp;
    }

}
