/*
 * Joins every text value from all arguments, in argument order, into one string.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Concat extends FunctionDefinition<String, String> {
    public Concat() {
        super(DefaultType.TEXT, ArgumentConstants.texts);
        setMinAndMaxArgumentsCount(1, Long.MAX_VALUE);
    }

    @Override
    protected Function<Stream<Stream<String>>, String> provideFunction() {
        // Folding from "" means no values give the empty string; e.g. ("ab", "c") gives "abc".
        return (Stream<Stream<String>> stream) ->
                stream.flatMap(i -> i).reduce("", String::concat);
    }
}
