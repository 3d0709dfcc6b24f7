/*
 * Repeats a text value a given number of times, rejecting negative counts and any result longer
 * than MAX_CHARACTER characters with a VALUE error.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Rept extends FunctionDefinition<Object, String> {
    /**
     * Upper bound, in characters, on the repeated string; a result of exactly this length is
     * allowed.
     */
    public static final int MAX_CHARACTER = 32767;

    public Rept() {
        super(DefaultType.TEXT, ArgumentConstants.text, ArgumentConstants.intNumber);
        setMinAndMaxArgumentsCount(2, 2);
    }

    @Override
    protected Function<Stream<Stream<Object>>, String> provideFunction() {
        return stream -> {
            List<Object> objects = stream.map(v -> v.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            return evaluate((String) objects.get(0), (Integer) objects.get(1));
        };
    }

    public String evaluate(String value, Integer count) {
        if (count < 0) throw new EvalException(ErrorType.VALUE);
        // The product is taken as a long so a large count cannot overflow int and slip past the
        // cap; e.g. length 3 with count 1,000,000,000 gives 3,000,000,000 and fails here before
        // anything is built.
        if ((long) value.length() * count > MAX_CHARACTER) throw new EvalException(ErrorType.VALUE);
        StringBuilder builder = new StringBuilder();
        // A count of 0 appends nothing and returns "".
        for (int i = 0; i < count; i++) builder.append(value);
        if (builder.length() > MAX_CHARACTER) throw new EvalException(ErrorType.VALUE);
        return builder.toString();
    }
}
