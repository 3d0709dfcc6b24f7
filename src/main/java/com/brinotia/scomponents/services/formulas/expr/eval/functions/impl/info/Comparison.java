/*
 * Base for the logical information functions: it takes one argument of any value and returns a
 * logical. evaluate runs the inherited evaluation, and when that raises an EvalException it
 * returns what isExceptionAcceptable says for that error, so each subclass chooses which errors
 * read as TRUE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;
import java.util.stream.Stream;

public abstract class Comparison extends FunctionDefinition<Object, Boolean> {

    public Comparison() {
        super(DefaultType.LOGICAL, ArgumentConstants.anyValue);
    }

    @Override
    protected Boolean evaluate(EvalContext context, Collection<EvalExpr> args) {
        try {
             return super.evaluate(context, args);
        } catch (EvalException e) {
            return isExceptionAcceptable(e);
        }
    }

    /**
     * By default every caught error becomes FALSE.
     */
    protected boolean isExceptionAcceptable(EvalException e) {
        return false;
    }

    /**
     * Matches against the string form of each ErrorType constant; any other string, including
     * ordinary text, gives false.
     */
    protected boolean isErrorValue(String value) {
        return Stream.of(com.brinotia.scomponents.services.model.value.ErrorType.values())
                .anyMatch(error -> String.valueOf(error).equals(value));
    }

}
