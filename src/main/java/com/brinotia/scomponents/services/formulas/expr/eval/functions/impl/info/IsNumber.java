/*
 * Returns TRUE when the first value of the argument is a Number of any boxed kind; an empty
 * argument raises VALUE, and the inherited handling turns raised errors into FALSE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsNumber extends Comparison {

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return (stream) -> stream.findFirst().get().findFirst()
                .orElseThrow(() -> new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.VALUE)) instanceof Number;
    }
}
