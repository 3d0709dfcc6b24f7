/*
 * Returns the median of all numeric values from every argument. The flattened values are sorted in
 * ascending order, and the middle one, or the mean of the two middle ones, is picked.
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

public class Median extends StatisticalFunctionDefinition<Double, Double> {

    public Median() {
        super(DefaultType.NUMERIC, ArgumentConstants.NUMBERS);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return args -> {
            List<Double> flatten = args.flatMap(Function.identity()).sorted(Comparator.naturalOrder()).collect(Collectors.toList());

            // With no values there is no middle element to read, so a NUM error is raised.
            if (flatten.isEmpty()) {
                throw new EvalException(ErrorType.NUM);
            }

            // n is half the size, rounded down. With 5 values it is 2, the exact middle. With 4
            // values indices 1 and 2 are averaged, e.g. 1, 3, 5, 9 gives (3 + 5) / 2 = 4.
            int n = flatten.size() / 2;
            if (flatten.size() % 2 != 0) {
                return flatten.get(n);
            } else {
                return ArithmeticOperator.DIVISION.eval(ArithmeticOperator.ADDITION.eval(flatten.get(n - 1), flatten.get(n)), 2D);
            }
        };
    }
}
