/*
 * Zero-argument function whose supplied function always yields true, whatever stream it receives.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Returns <code>true</code>.
 */
public class True extends FunctionDefinition<Object, Boolean> {
    public  True() {
        // Unlike False, it declares no argument descriptors.
        super(DefaultType.LOGICAL);
        // Both the minimum and the maximum are zero, so only calls without arguments fit.
        setMinAndMaxArgumentsCount(0, 0);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Boolean> provideFunction() {
        return args -> true;
    }


}
