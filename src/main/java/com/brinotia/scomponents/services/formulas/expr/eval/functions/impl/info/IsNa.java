/*
 * Returns TRUE when the argument's value is the NA error. The function compares string forms, and
 * isExceptionAcceptable returns TRUE only for a raised NA, so any other raised error gives FALSE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsNa extends Comparison {

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return (stream) -> String.valueOf(com.brinotia.scomponents.services.model.value.ErrorType.NA).equals(String.valueOf(stream.findFirst().get()
              .findFirst().orElseThrow(() -> new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.VALUE))));
    }

    @Override
    protected boolean isExceptionAcceptable(EvalException e) {
        return e.getError().equals(com.brinotia.scomponents.services.model.value.ErrorType.NA);
    }
}
