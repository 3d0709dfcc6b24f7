/*
 * Takes the smallest value after the shared conversion, where text that fails numeric conversion
 * counts as 0. An empty input gives 0.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import java.util.function.Function;
import java.util.stream.Stream;

public class MinA extends MinaMaxaFunctions {

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {

        return l -> l.flatMap(Function.identity()).min(Double::compareTo).orElse(0D);
    }
}
