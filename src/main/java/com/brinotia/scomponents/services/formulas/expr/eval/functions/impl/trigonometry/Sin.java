/*
 * Computes the sine of one argument in radians, for example sin(PI/2) = 1.0. Unlike the other
 * functions shown here, it builds on the numeric-only base class and widens that class's argument
 * filter so logical values are accepted too.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.NumericOnlyFunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Sin extends NumericOnlyFunctionDefinition<Double, Double> {
    public Sin() {
        super(DefaultType.NUMERIC, ArgumentConstants.number);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // Reads only the first value of the first argument stream; an empty first argument raises
        // a VALUE error.
        return str -> Math.sin(str.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)));
    }

    /**
     * Any value whose type equals LOGICAL is accepted at once; every other value is judged by the
     * inherited numeric-only rule.
     */
    @Override
    protected boolean allowArgument(ValueExpr valueExpr) {
        return valueExpr.getType().equals(DefaultType.LOGICAL) || super.allowArgument(valueExpr);
    }
}
