/*
 * Returns TRUE when the argument's first value is a string that is not an error name; an empty
 * argument raises VALUE. allowArgument accepts every argument, while allowReference refuses
 * referenced values equal to the empty string.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsText extends Comparison {

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return (stream) -> {
            Object value = stream.findFirst().get().findFirst()
                    .orElseThrow(() -> new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.VALUE));
            return value instanceof String && !isErrorValue((String) value);
        };
    }

    @Override
    protected boolean allowArgument(ValueExpr argument) {
        return true;
    }

    @Override
    protected boolean allowReference(ValueExpr value) {
        return !"".equals(value.getValue());
    }
}
