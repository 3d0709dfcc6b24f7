/*
 * Converts the first text value found into a Double result, with the empty string mapping to zero.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Преобразует текст, представляющий число, в число.
 */
public class Value extends FunctionDefinition<String, Double> {

    public Value() {
        // The result is NUMERIC although the argument is declared as text.
        super(DefaultType.NUMERIC, ArgumentConstants.text);
    }

    @Override
    protected Function<Stream<Stream<String>>, Double> provideFunction() {
        return streams -> {
            // flatMap joins all argument streams, so the first value found in any argument is
            // used. A VALUE error is raised only when every argument stream is empty.
            String result = streams.flatMap(e -> e).findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE));
            // An empty string gives 0 instead of going through the numeric conversion.
            if (result.isEmpty()) {
                return 0d;
            } else {
                // Non-empty text goes to the NUMERIC type's own conversion, which decides the
                // accepted formats and what happens on unparseable text.
                return DefaultType.NUMERIC.toDouble(result);
            }
        };
    }
}
