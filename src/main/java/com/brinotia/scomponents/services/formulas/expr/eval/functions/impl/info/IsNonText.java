/*
 * Inverse of IsText that keeps its argument filters: TRUE for any non-string value or error
 * string, and TRUE for an empty argument, where IsText raises VALUE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsNonText extends IsText {

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return (stream) -> stream.findFirst().get().findFirst()
                .map(value -> !(value instanceof String) || isErrorValue(((String) value)))
                .orElse(true);
    }
}
