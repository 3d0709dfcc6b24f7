package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;
import java.util.Iterator;

/**
 * Return a value depending on whether a condition is true or false.
 * It accepts 2 or three parameters - condition, true expression result and false expression result.
 */
public class If extends FunctionDefinition<Object, Object> {

    /**
     * Expected 2 arguments: condition and true expression result. For false - return logical false.
     */
    public static final long MIN_ARGUMENTS_COUNT = 2L;

    /**
     * Maximum 3 arguments: condition, true expression result and false expression result.
     */
    public static final long MAX_ARGUMENTS_COUNT = 3L;

    public If() {
        super(DefaultType.SOMETHING, ArgumentConstants.anyValue, ArgumentConstants.anyValue, ArgumentConstants.anyValue);
        setMinAndMaxArgumentsCount(MIN_ARGUMENTS_COUNT, MAX_ARGUMENTS_COUNT);
    }


    /**
     * Returns the chosen branch as an expression without reducing it, so the branch not taken is
     * never reduced here.
     */
    @Override
    public EvalExpr reduce(EvalContext context, Collection<EvalExpr> args) {
        return evaluate(context, args);
    }

    @Override
    protected EvalExpr evaluate(EvalContext context, Collection<EvalExpr> args) {
        validateArgsCount(args.size(), MIN_ARGUMENTS_COUNT, MAX_ARGUMENTS_COUNT);

        Iterator<EvalExpr> iterator = args.iterator();
        // Only the condition is reduced, converted to a logical value.
        Boolean condition = iterator.next().reduce(context).getValue(DefaultType.LOGICAL);

        // When the condition is false, the true branch is stepped over. With only two arguments,
        // nothing follows it.
        if (!condition) {
            iterator.next(); //skip
        }
        if (iterator.hasNext()) {
            return iterator.next();
        } else {
            // Two arguments and a false condition give logical FALSE.
            return new ConstEvalExpr<>(false, DefaultType.LOGICAL);
        }
    }
}
