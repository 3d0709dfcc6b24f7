/*
 * Returns true when its two text arguments hold the same string, compared case-sensitively.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Exact extends FunctionDefinition<String, Boolean> {
    public Exact() {
        super(DefaultType.LOGICAL, ArgumentConstants.text, ArgumentConstants.text);
        setMinAndMaxArgumentsCount(2, 2);
    }

    @Override
    protected Function<Stream<Stream<String>>, Boolean> provideFunction() {
        // Counts distinct values across both arguments: "a" and "a" give 1 and true, "a" and "A"
        // give 2 and false, and if neither yields a value the count is 0, also false.
        return (Stream<Stream<String>> stream) ->
                stream.flatMap(i -> i).distinct().count() == 1;
    }
}
