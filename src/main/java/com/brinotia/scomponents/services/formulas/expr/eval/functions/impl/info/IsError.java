/*
 * Returns TRUE when the first argument's value is the string form of any error, and
 * isExceptionAcceptable makes every raised error TRUE as well. A single shared instance is
 * available through getInstance.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsError extends Comparison {

    private static final IsError INSTANCE = new IsError();

    public static IsError getInstance() {
        return INSTANCE;
    }

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return (stream) -> isErrorValue(String.valueOf(stream.findFirst().get()
                .findFirst().orElseThrow(() -> new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.VALUE))));
    }

    @Override
    protected boolean isExceptionAcceptable(EvalException e) {
        return true;
    }
}
