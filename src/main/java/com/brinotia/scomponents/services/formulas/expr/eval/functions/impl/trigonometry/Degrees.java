/*
 * Converts one numeric argument from radians to degrees with Math.toDegrees, so an argument equal
 * to Math.PI yields 180.0.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Degrees extends FunctionDefinition<Double, Double> {
    public Degrees() {
        super(DefaultType.NUMERIC, ArgumentConstants.number);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // Only the first value of the first argument stream is read, and an empty first argument
        // raises a VALUE error; get() expects at least one argument stream to be present.
        return str -> Math.toDegrees(str.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)));
    }
}
