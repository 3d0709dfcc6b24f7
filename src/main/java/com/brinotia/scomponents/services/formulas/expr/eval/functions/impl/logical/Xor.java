/*
 * Logical function that collects the values of all arguments into one list. It then tests whether
 * exactly one value is true, using the argument filtering inherited from
 * LogicalFunctionDefinition.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Returns TRUE if one and only one argument is true, otherwise returns FALSE.
 */
public class Xor extends LogicalFunctionDefinition<Boolean, Boolean> {

    public Xor() {
        super(DefaultType.LOGICAL, ArgumentConstants.condition);
        setMinAndMaxArgumentsCount(1, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Boolean>>, Boolean> provideFunction() {
        return this::xor;
    }

    /**
     * Return true if exactly one value is true.
     */
    private Boolean xor(Stream<Stream<Boolean>> argValuesStreams) {
        // Values are materialised in a list so that emptiness can be checked before counting.
        List<Boolean> arguments = argValuesStreams.flatMap(argValuesStream -> argValuesStream)
                .collect(Collectors.toList());
        // When no value is left after filtering, a VALUE error is thrown rather than returning
        // false.
        if (arguments.isEmpty()) {
            throw new EvalException(ErrorType.VALUE);
        }

        // Counts true values instead of chaining XOR, so [true, true, true] gives false even
        // though the count is odd.
        return arguments.stream().filter(argument -> argument).count() == 1;
    }

}
