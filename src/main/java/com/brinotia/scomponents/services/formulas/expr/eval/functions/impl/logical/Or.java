/*
 * Logical OR over every value from every argument, using the filtering inherited from
 * LogicalFunctionDefinition.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * If one of values provided are TRUE, return TRUE; otherwise return FALSE.
 */
public class Or extends LogicalFunctionDefinition<Boolean, Boolean> {

    public Or() {
        super(DefaultType.LOGICAL, ArgumentConstants.condition);
        // Needs at least one argument; the upper limit is Long.MAX_VALUE.
        setMinAndMaxArgumentsCount(1, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Boolean>>, Boolean> provideFunction() {
        return this::or;
    }

    /**
     * Return true if a true value is present.
     */
    private Boolean or(Stream<Stream<Boolean>> argValuesStreams) {
        // Folds the flattened values with ||, so [false], [false, true] gives true. If no value is
        // left, a VALUE error is thrown instead of returning false.
        return argValuesStreams.flatMap(argValuesStream -> argValuesStream)
                .reduce((b1, b2) -> b1 || b2)
                .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }

}
