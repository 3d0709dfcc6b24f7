/*
 * Negates IsOdd's result on the same stream, so an empty string gives TRUE and non-numeric text
 * still raises VALUE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsEven extends IsOdd {

    @Override
    protected Function<Stream<Stream<String>>, Boolean> provideFunction() {
        return (stream) -> !super.provideFunction().apply(stream);
    }
}
