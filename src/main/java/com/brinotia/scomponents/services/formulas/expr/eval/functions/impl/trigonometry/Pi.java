/*
 * Provides the constant pi as a numeric formula function that takes no arguments.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.trigonometry;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Pi extends FunctionDefinition<Double, Double> {
    public Pi() {
        super(DefaultType.NUMERIC);
        // Setting both the minimum and the maximum argument count to zero declares that the
        // function takes no arguments.
        this.setMinAndMaxArgumentsCount(0L, 0L);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // The argument stream is ignored.
        return str -> Math.PI;
    }
}
