/*
 * Counts the numeric values across all arguments and returns the count as an integer result type.
 * The two overrides replace the base class's required-numeric tests with plain numeric tests,
 * using the strict variant for direct references.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ValuePredicates;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Count extends StatisticalFunctionDefinition<Double, Integer> {

    public Count() {
        super(DefaultType.INT_NUMERIC, ArgumentConstants.NUMBERS);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected boolean allowArgument(ValueExpr val) {
        return ValuePredicates.isNumeric.test(val);
    }

    @Override
    protected boolean allowReference(ValueExpr val) {
        return ValuePredicates.isNumericStrict.test(val);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Integer> provideFunction() {
        // toIntExact throws ArithmeticException instead of wrapping if the count ever exceeds the
        // int range.
        return l -> Math.toIntExact(l.flatMap(Function.identity()).count());
    }
}
