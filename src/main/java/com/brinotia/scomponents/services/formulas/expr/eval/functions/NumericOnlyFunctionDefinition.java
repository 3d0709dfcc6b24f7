/*
 * Base for functions whose arguments are numbers: it drops blank and logical values from them and
 * passes each remaining value through a numeric conversion.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions;

import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;

public abstract class NumericOnlyFunctionDefinition<ArgumentsType, ResultType>
        extends FunctionDefinition<ArgumentsType, ResultType> {

    protected NumericOnlyFunctionDefinition(final DefaultType resultType, final Argument... argumentTypes) {
        super(resultType, argumentTypes);
    }

    @Override
    protected boolean allowArgument(final ValueExpr value) {
        if (value.getType().equals(DefaultType.BLANK) || value.getType().equals(DefaultType.LOGICAL)) {
            return false;
        }

        // The converted value is discarded; the call matters only if converting a non-numeric
        // value throws, and that exception then propagates out of the argument filter.
        Type.convertToType(value.getValue(), DefaultType.SOMETHING, DefaultType.NUMERIC);

        return true;
    }
}
