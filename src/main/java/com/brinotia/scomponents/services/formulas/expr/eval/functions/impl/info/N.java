/*
 * Converts its argument to a number, yielding 0 whenever that is not possible. valueConverter asks
 * for a NUMERIC value and replaces any EvalException with 0. The function takes the first
 * converted value, or 0 if the argument has none.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class N extends FunctionDefinition<Double, Double> {

    public N() {
        super(DefaultType.NUMERIC, ArgumentConstants.number);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return (stream) -> stream.findFirst().get().findFirst().orElse(0d);
    }

    @Override
    protected Double valueConverter(ValueExpr expr, Argument argument) {
        try {
            // The cast requires that a NUMERIC request returns a Double.
            return (Double) expr.getValue(DefaultType.NUMERIC);
        } catch (EvalException e) {
            return 0d;
        }
    }

}
