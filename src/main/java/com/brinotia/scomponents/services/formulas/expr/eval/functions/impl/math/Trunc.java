/*
 * Cuts the first number toward zero to the number of decimal places given by an optional second
 * argument, which defaults to zero.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Trunc extends FunctionDefinition<Double, Double> {
    public Trunc() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.optionalNumber);
        setMinAndMaxArgumentsCount(1L, 2L);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return d -> {
            // Each argument becomes its first value; an argument with no value raises a VALUE
            // error.
            final List<Double> argExpr = d.map(stream -> stream.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
                    .collect(Collectors.toList());

            final double value = argExpr.get(0);
            // The place count is cut to an int. With only one argument, the value is cut to a
            // whole number.
            final int digits = argExpr.size() > 1 ? argExpr.get(1).intValue() : 0;

            // RoundingMode.DOWN drops digits without rounding, so 8.97 becomes 8.0 and -2.78 with
            // 1 becomes -2.7. A negative count cuts left of the point, so 1234 with -2 gives 1200.
            return BigDecimal.valueOf(value).setScale(digits, RoundingMode.DOWN).doubleValue();
        };
    }
}
