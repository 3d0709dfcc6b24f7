/*
 * Returns a pseudo-random number from 0 inclusive to 1 exclusive; it takes no arguments and
 * ignores the input streams.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Rand extends FunctionDefinition<Double, Double> {

    public Rand() {
        super(DefaultType.NUMERIC);
        setMinAndMaxArgumentsCount(0L, 0L);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return x -> Math.random();
    }

    @Override
    public boolean isAutoUpdatable() {
        // True, since each evaluation draws a new value from Math.random.
        return true;
    }
}
