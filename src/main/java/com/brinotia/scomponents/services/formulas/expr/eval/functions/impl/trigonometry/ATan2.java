/*
 * Returns the angle of a point given by two numeric arguments. The first argument is taken as x
 * and the second as y, and they reach Math.atan2 in (y, x) order.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Возвращает арктангенс двух чисел.
 */
public class ATan2 extends FunctionDefinition<Double, Double> {

    /**
     * Passed as both the minimum and the maximum argument count.
     */
    private static final int DEFAULT_ARGUMENT_COUNT = 2;

    public ATan2() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);
        // Sets the accepted count to two, matching the two number arguments declared above.
        setMinAndMaxArgumentsCount(DEFAULT_ARGUMENT_COUNT, DEFAULT_ARGUMENT_COUNT);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // Each argument contributes only its first value, and reduce pairs them as (x, y) before
        // calling atan2(y, x). Arguments 1 and 1 give π/4; −1 and 0 give π. With no argument
        // streams reduce finds nothing, and a VALUE error is raised.
        return streams -> streams
                .map(e -> e.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
                .reduce((x, y) -> Math.atan2(y, x))
                .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }
}
