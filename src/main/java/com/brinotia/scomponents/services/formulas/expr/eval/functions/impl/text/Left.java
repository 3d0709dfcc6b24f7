/*
 * Returns the leading characters of a text value, one by default, by taking the first value of
 * each argument and passing the range to SubtextFunction.subtext starting at position 1.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Left extends SubtextFunction {
    /**
     * Shared instance returned by getInstance; the public constructor still allows separate
     * instances.
     */
    private static final Left INSTANCE = new Left();

    public static Left getInstance() {
        return INSTANCE;
    }

    public Left() {
        super(ArgumentConstants.text, ArgumentConstants.intNumber);
        setMinAndMaxArgumentsCount(1, 2);
    }

    @Override
    protected Function<Stream<Stream<Object>>, String> provideFunction() {
        return stream -> {
            // Each argument contributes its first value; an argument with none is a VALUE error.
            List<Object> values = stream.map(v -> v.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            String value = String.valueOf(values.get(0));
            // E.g. ("hello", 3) gives subtext("hello", 1, 3) = "hel"; a count past the end returns
            // the whole text.
            int count = (values.size() > 1) ? ((Integer) values.get(1)) : 1;
            if (count < 0) throw new EvalException(ErrorType.VALUE);
            return subtext(value, 1, count);
        };
    }
}
