/*
 * Adds up every value of every argument, with the argument handling taken from the statistical
 * base class.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.StatisticalFunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Sum extends StatisticalFunctionDefinition<Double, Double> {

    private static final long serialVersionUID = 1L;

    public Sum() {
        super(DefaultType.NUMERIC, ArgumentConstants.number);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // Each argument's stream is flattened, so an argument with several values adds all of
        // them: 1 plus a pair 2, 3 gives 6. If no values remain, the sum is 0.0 and no error is
        // raised.
        return x -> x.flatMap(stream -> stream).reduce(ArithmeticOperator.ADDITION::eval).orElse(0.d);
    }
}
