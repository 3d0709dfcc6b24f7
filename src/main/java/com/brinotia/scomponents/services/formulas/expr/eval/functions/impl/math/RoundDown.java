/*
 * Rounds the first number toward zero to the number of decimal places given by the second.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Function;
import java.util.stream.Stream;

public class RoundDown extends FunctionDefinition<Double, Double> {
    public RoundDown() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);
        setMinAndMaxArgumentsCount(2L, 2L);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // The first value of each argument is used. The magnitude is floored at the requested
        // scale and signum puts the sign back, so -3.789 with 1 becomes 3.7 and then -3.7. With
        // -1, 47 becomes 40. A zero input gives 0 because its signum is 0.
        return x -> x.map(stream -> stream.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
                .reduce((result, argument) -> ArithmeticOperator.MULTIPLICATION.eval(Double.valueOf(Math.signum(result)),
                        Double.valueOf(BigDecimal.valueOf(result).abs().setScale(argument.intValue(), RoundingMode.FLOOR).doubleValue())))
                .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }
}
