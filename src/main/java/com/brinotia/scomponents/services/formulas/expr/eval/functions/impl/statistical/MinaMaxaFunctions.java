/*
 * Shared base for the two A-suffixed minimum and maximum functions. It admits any direct reference
 * that holds no error and turns text values that fail numeric conversion into 0, so those values
 * take part in the comparison.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ValuePredicates;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

public abstract class MinaMaxaFunctions extends StatisticalFunctionDefinition<Double, Double> {
    protected MinaMaxaFunctions() {
        super(DefaultType.NUMERIC, ArgumentConstants.NUMBERS);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected boolean allowReference(ValueExpr val) {
        // Replaces the strict numeric test on direct references with an error-only check, so
        // references to non-numeric cells are not rejected here.
        return ValuePredicates.checkNoError.test(val);
    }

    @Override
    protected Double valueConverter(ValueExpr val, Argument arg) {
        try {
            return super.valueConverter(val, arg);
        } catch (EvalException e) {
            // Only a VALUE error on a TEXT value is mapped to 0. Any other error, or a VALUE error
            // on another type, is rethrown unchanged.
            if (e.getError().equals(ErrorType.VALUE) && val.getType().equals(DefaultType.TEXT)) {
                return 0D;
            } else {
                throw e;
            }
        }
    }
}
