/*
 * Returns the smallest numeric value among all arguments, or 0 when there are none. A shared
 * instance is kept for callers that need one without constructing it.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Min extends StatisticalFunctionDefinition<Double, Double> {

    /**
     * Created eagerly when the class loads; the public constructor still allows separate
     * instances.
     */
    private final static Min INSTANCE = new Min();

    public static Min getInstance() {
        return INSTANCE;
    }

    public Min() {
        super(DefaultType.NUMERIC, ArgumentConstants.NUMBERS);
        setMinAndMaxArgumentsCount(1L, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        return l -> l.flatMap(Function.identity()).min(Double::compareTo).orElse(0D);
    }

}
