/*
 * Logical test built on Comparison: allowArgument accepts only values whose type is BLANK, and the
 * function returns TRUE when the first argument's value stream holds at least one element.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsBlank extends Comparison {

    @Override
    protected boolean allowArgument(ValueExpr argument) {
        return argument.getType().equals(DefaultType.BLANK);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return (stream) -> stream.findFirst().get().count() > 0;
    }
}
