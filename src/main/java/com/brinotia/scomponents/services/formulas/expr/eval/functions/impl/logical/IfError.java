/*
 * Evaluates the first argument and returns its value unless isErrorValue marks it as an error, in
 * which case the second argument is reduced and its value returned. The fallback is only reduced
 * when it is needed. An absent or blank result on either path becomes
 * ZERO_VALUE_FOR_ABSENT_ARGUMENT. IfNa overrides isErrorValue so that only NA errors trigger the
 * fallback.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Returns value_if_error if expression_to_evaluate results in an error value, otherwise return the result of
 * expression_to_evaluate.
 */
public class IfError extends FunctionDefinition<Object, Object>{

    /**
     * Returned instead of an absent or blank value, whether it comes from the checked expression
     * or from the fallback.
     */
    private static final String ZERO_VALUE_FOR_ABSENT_ARGUMENT = "";

    public IfError() {
        super(DefaultType.SOMETHING, ArgumentConstants.anyValue, ArgumentConstants.anyValue);
        setMinAndMaxArgumentsCount(2, 2);
    }


    @Override
    protected Object evaluate(EvalContext context, Collection<EvalExpr> args) {
        Iterator<EvalExpr> iterator = args.iterator();
        EvalExpr expressionToEvaluate;
        EvalExpr value;
        // If fewer than two arguments reach this method, the missing element is reported as an NA
        // evaluation error.
        try {
            expressionToEvaluate = iterator.next();
            value = iterator.next();
        } catch (NoSuchElementException e){
            throw new EvalException(ErrorType.NA);
        }
        // The reduced result goes through proceedIfArray and is reduced again before its type is
        // inspected.
        ValueExpr expressionToEvaluateValue = expressionToEvaluate.reduce(context).proceedIfArray().reduce(context);

        // Absent and blank are handled before the error test, so they never reach the fallback.
        if (DefaultType.ABSENT.equals(expressionToEvaluateValue.getType()) ||
                DefaultType.BLANK.equals(expressionToEvaluateValue.getType())) {
            return ZERO_VALUE_FOR_ABSENT_ARGUMENT;
        }

        if (isErrorValue(expressionToEvaluateValue)) {
            // Only here is the second argument reduced, so it is not evaluated when the first
            // argument is not an error.
            ValueExpr reduce = value.reduce(context);
            if (DefaultType.ABSENT.equals(reduce.getType()) ||
                    DefaultType.BLANK.equals(reduce.getType())) {
                return ZERO_VALUE_FOR_ABSENT_ARGUMENT;
            }
            return reduce.getValue();
        }
        return expressionToEvaluateValue.getValue();
    }

    /**
     * Hook that decides which results trigger the fallback; this version accepts any ERROR type.
     */
    protected boolean isErrorValue(ValueExpr expressionToEvaluateValue) {
        return DefaultType.ERROR.equals(expressionToEvaluateValue.getType());
    }
}
