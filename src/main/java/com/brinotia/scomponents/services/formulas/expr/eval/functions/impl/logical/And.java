/*
 * Logical AND over every value from every argument, with argument filtering and conversion
 * inherited from LogicalFunctionDefinition.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * If all values provided are TRUE, return TRUE; otherwise return FALSE.
 */
public class And extends LogicalFunctionDefinition<Boolean, Boolean>  {

    private static final long serialVersionUID = 1L;

    public And() {
        super(DefaultType.LOGICAL, ArgumentConstants.condition);
        // One argument at minimum, with no practical upper bound.
        setMinAndMaxArgumentsCount(1, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Boolean>>, Boolean> provideFunction() {
        return this::and;
    }

    /**
     * Return true if all values are true.
     */
    private Boolean and(Stream<Stream<Boolean>> argValuesStreams) {
        // All per-argument streams are flattened and folded with &&, so [true] and [true, false]
        // give false; if no value is left at all, a VALUE error is thrown.
        return argValuesStreams.flatMap(argValuesStream -> argValuesStream)
                .reduce((b1, b2) -> b1 && b2)
                .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }

}
