/*
 * Common argument filter for the logical functions. Both filters rethrow an error value as an
 * EvalException carrying its ErrorType. Direct blank arguments are dropped, and other direct
 * values are converted to LOGICAL. For referenced values, the allowEmptyReference flag decides
 * whether blanks are kept. A failed NUMERIC conversion drops the value only when the failure is
 * VALUE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

/**
 * Base class of logical functions: error values are rethrown and other arguments are converted.
 */
public abstract class LogicalFunctionDefinition<ArgumentsType, ResultType> extends FunctionDefinition<ArgumentsType, ResultType> {

    /**
     * Flag that shows behavior while receiving blank value as one of input parameter. By default blank references are not accepted.
     */
    protected boolean allowEmptyReference = false;

    protected LogicalFunctionDefinition(Type returnType, Argument... arguments) {
        super(returnType, arguments);
    }


    /**
     * Returns false to skip a value and true to keep it. The convert call is made for its effect;
     * its result is not used.
     */
    @Override
    protected boolean allowArgument(ValueExpr valueExpr) {
        if (DefaultType.ERROR == valueExpr.getType()) {
            throw new EvalException((ErrorType) valueExpr.getValue());
        } else if (DefaultType.BLANK == valueExpr.getType()) {
            return false;
        }

        valueExpr.convert(DefaultType.LOGICAL);
        return true;
     }

    /**
     * Subclasses such as Not set allowEmptyReference to true to keep blank references.
     */
    @Override
    protected boolean allowReference(ValueExpr value) {
        if (DefaultType.ERROR == value.getType()) {
            throw new EvalException((ErrorType) value.getValue());
        } else if (DefaultType.BLANK == value.getType()) {
            return allowEmptyReference;
        }

        // Error kinds other than VALUE from the numeric conversion are rethrown instead of
        // dropping the value.
        try {
            value.convert(DefaultType.NUMERIC);
            return true;
        } catch (EvalException e) {
            if (e.getError() == ErrorType.VALUE) {
                return false;
            } else {
                throw e;
            }
        }
    }
}
