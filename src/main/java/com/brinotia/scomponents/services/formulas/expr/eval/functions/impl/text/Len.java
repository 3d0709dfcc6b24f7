/*
 * Returns the length of the first value of its text argument as an integer, raising VALUE when
 * that argument yields nothing.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Len extends FunctionDefinition<String, Integer> {
    private static final Len INSTANCE = new Len();

    public static Len getInstance() {
        return INSTANCE;
    }

    public Len() {
        super(DefaultType.INT_NUMERIC, ArgumentConstants.text);
    }

    @Override
    protected Function<Stream<Stream<String>>, Integer> provideFunction() {
        // String.length counts UTF-16 code units, so a character outside the Basic Multilingual
        // Plane counts as 2; e.g. "abc" gives 3 and "" gives 0.
        return stream ->
                stream.findFirst().get().findFirst()
                        .map(String::length)
                        .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }
}
