/*
 * Implements ERROR.TYPE, returning the type index of the error its single argument produces. An
 * error thrown while reducing the argument maps straight to its index. Otherwise the value goes
 * through proceedIfArray and is reduced again, and only an ErrorExpr result yields an index; every
 * other outcome raises NA.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;

public class ErrorType extends FunctionDefinition<Object, Integer> {

    public static final String FUNCTION_NAME = "ERROR.TYPE";

    public static final int ARGS_COUNT = 1;

    public ErrorType() {
        super(DefaultType.INT_NUMERIC, ArgumentConstants.anyValue);
        setMinAndMaxArgumentsCount(ARGS_COUNT, ARGS_COUNT);
    }

    @Override
    protected Integer evaluate(EvalContext context, Collection<EvalExpr> args) {
        // Exactly one argument is required, so the iterator below always has an element.
        validateArgsCount(args.size(), ARGS_COUNT, ARGS_COUNT);
        EvalExpr arg = args.iterator().next();
        ValueExpr value;
        try {
            // A failing reduction is the error case itself, so its error's index is returned
            // rather than propagated.
            value = arg.reduce(context);
        } catch (EvalException e) {
            return e.getError().getTypeIndex();
        }
        ValueExpr castedValue;
        try {
            castedValue = value.proceedIfArray().reduce(context);
        } catch (EvalException e) {
            // Failures in the second reduction are reported as NA, not as their own error.
            throw new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.NA);
        }
        if (castedValue instanceof ErrorExpr) {
            return ((ErrorExpr) castedValue).getValue().getTypeIndex();
        }
        // A value that is not an error has no type index, so the function raises NA.
        throw new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.NA);
    }

    @Override
    public String getName() {
        return FUNCTION_NAME;
    }
}
