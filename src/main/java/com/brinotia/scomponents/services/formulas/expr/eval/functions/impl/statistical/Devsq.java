/*
 * Returns the sum of squared deviations from the mean over all numeric values from every argument,
 * flattened into one list.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Devsq extends StatisticalFunctionDefinition<Double, Double> {

    public Devsq() {
        super(DefaultType.NUMERIC, ArgumentConstants.NUMBERS);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return args -> {
            // Sorting changes only the order in which the floating-point additions happen, not the
            // mathematical result.
            List<Double> flatten = args.flatMap(Function.identity()).sorted(Comparator.naturalOrder()).collect(Collectors.toList());

            // No values give a NUM error. This also keeps the get on the sum below from failing on
            // an empty stream.
            if (flatten.isEmpty()) {
                throw new EvalException(ErrorType.NUM);
            }

            double n = flatten.size();
            double sum = flatten.stream().reduce(ArithmeticOperator.ADDITION::eval).get();
            double avg = ArithmeticOperator.DIVISION.eval(sum, n);

            // Example: the values 1, 2 and 6 have mean 3 and squared deviations 4, 1 and 9, so the
            // result is 14.
            return flatten.stream().map(i -> Math.pow(ArithmeticOperator.SUBTRACTION.eval(i, avg), 2D)).reduce(ArithmeticOperator.ADDITION::eval).orElse(0D);
        };
    }
}
