/*
 * Extracts count characters from a one-based start position, and requires exactly three arguments:
 * the text, the start and the count.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Mid extends SubtextFunction {
    public Mid() {
        super(ArgumentConstants.text, ArgumentConstants.intNumber, ArgumentConstants.intNumber);
        setMinAndMaxArgumentsCount(3, 3);
    }

    @Override
    protected Function<Stream<Stream<Object>>, String> provideFunction() {
        return stream -> {
            List<Object> objects = stream.map(v -> v.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            // Start and count go straight to subtext, so MID("abcdef", 2, 3) gives "bcd", a start
            // past the end gives "", and start < 1 or count < 0 raises VALUE.
            return subtext((String) objects.get(0), (Integer) objects.get(1), (Integer) objects.get(2));
        };
    }
}
