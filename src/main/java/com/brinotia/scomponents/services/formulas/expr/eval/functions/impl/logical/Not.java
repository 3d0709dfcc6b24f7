package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Returns TRUE if value or expression is false; otherwise returns FALSE.
 */
public class Not extends LogicalFunctionDefinition<Boolean, Boolean> {

    /**
     * Shared instance returned by getInstance.
     */
    private static final Not INSTANCE = new Not();

    public static Not getInstance() {
        return INSTANCE;
    }

    public Not() {
        super(DefaultType.LOGICAL, ArgumentConstants.condition);
        // Blank referenced cells are kept for NOT instead of being dropped.
        allowEmptyReference = true;
    }

    @Override
    protected Function<Stream<Stream<Boolean>>, Boolean> provideFunction() {
        // If there are no values at all, evaluation ends in a VALUE error.
        return this::not;
    }


    /**
     * Applies logical negation {@code r = !lhs}
     */
    private Boolean not(Stream<Stream<Boolean>> argValuesStreams) {
        //only the first value of the first argument is used
        return argValuesStreams
                .findFirst()
                .flatMap((args)->args.findFirst())
                .map(arg -> !arg)
                .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }

}
