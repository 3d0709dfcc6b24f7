/*
 * Returns TRUE for an error value other than NA. The function compares the first value's string
 * form with the error names. isExceptionAcceptable maps a raised error the same way: NA gives
 * FALSE and any other error gives TRUE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsErr extends Comparison {

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return (stream) -> {
            // An empty first argument raises VALUE.
            Object value = stream.findFirst().get().findFirst()
                            .orElseThrow(() -> new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.VALUE));
            return isErrorValue(String.valueOf(value))
                    && !String.valueOf(com.brinotia.scomponents.services.model.value.ErrorType.NA).equals(String.valueOf(value));
        };
    }

    @Override
    protected boolean isExceptionAcceptable(EvalException e) {
        return e.getError() != com.brinotia.scomponents.services.model.value.ErrorType.NA;
    }
}
