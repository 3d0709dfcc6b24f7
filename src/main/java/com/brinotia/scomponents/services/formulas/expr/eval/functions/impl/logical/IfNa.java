package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.model.value.ErrorType;

/**
 * Returns the value if it is not #N/A; otherwise, it returns the alternative value passed in the second parameter.
 */
public class IfNa extends IfError{

    @Override
    protected boolean isErrorValue(ValueExpr expressionToEvaluateValue) {
        // Only NA selects the fallback; other errors are returned as they are. The cast is reached
        // only once the type is known to be ERROR.
        return super.isErrorValue(expressionToEvaluateValue) &&
                ((ErrorExpr) expressionToEvaluateValue).getValue() == ErrorType.NA;
    }
}
