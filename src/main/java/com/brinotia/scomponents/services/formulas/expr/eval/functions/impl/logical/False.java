/*
 * Zero-argument function whose supplied function ignores its input and yields false.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Returns <code>false</code>.
 */
public class False extends FunctionDefinition<Object, Boolean> {

    public False() {
        super(DefaultType.LOGICAL, ArgumentConstants.anyValue);
        // Calls with any arguments are outside the allowed count.
        setMinAndMaxArgumentsCount(0, 0);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return args -> false;
    }

}
