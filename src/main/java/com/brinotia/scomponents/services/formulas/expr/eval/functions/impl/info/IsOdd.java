/*
 * Tests whether the number written in its text argument is odd, judged by the integer part of its
 * absolute value.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class IsOdd extends FunctionDefinition<String, Boolean> {

    public IsOdd() {
        super(DefaultType.LOGICAL, ArgumentConstants.text);
    }

    @Override
    protected Function<Stream<Stream<String>>, Boolean> provideFunction() {
        return (stream) -> {
            String str = stream.findFirst().get().findFirst().get();
            // Empty text counts as not odd and is never parsed.
            if (str.isEmpty()) {
                return false;
            }
            try {
                // Example: "-3.7" becomes 3.7, floor 3, remainder 1, giving TRUE; "4.9" gives
                // floor 4, remainder 0, FALSE. Unparseable text raises VALUE.
                return !MathUtils.isEqual(Math.floor(Math.abs(Double.parseDouble(str))) % 2, 0D);
            } catch (NumberFormatException e) {
                throw new EvalException(com.brinotia.scomponents.services.model.value.ErrorType.VALUE);
            }
        };
    }
}
