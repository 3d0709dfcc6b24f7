/*
 * Implements a function that takes no arguments and always results in an NA error: the constructor
 * declares an error return type and allows zero arguments, and the provided function throws NA
 * unconditionally.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Na extends FunctionDefinition<Object, com.brinotia.scomponents.services.model.value.ErrorType> {

    public Na() {
        super(DefaultType.ERROR);
        setMinAndMaxArgumentsCount(0, 0);
    }

    @Override
    protected Function<Stream<Stream<Object>>, com.brinotia.scomponents.services.model.value.ErrorType> provideFunction() {
        return (stream) -> {
            throw new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.NA);
        };
    }
}
