/*
 * Returns the hyperbolic cosine of the first value of its single numeric argument.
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
 * Возвращает гиперболический косинус числа.
 */
public class CosH extends FunctionDefinition<Double, Double> {

    public CosH() {
        super(DefaultType.NUMERIC, ArgumentConstants.number);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // Math.cosh is at least 1 for finite input, so 0 gives 1 and 1 gives about 1.543. Large
        // magnitudes overflow to positive infinity, and a missing value raises a VALUE evaluation
        // error.
        return streams -> Math.cosh(streams.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)));
    }
}
