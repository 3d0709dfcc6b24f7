/*
 * Returns the first value of the single text argument converted to upper case. An argument with no
 * value yields a VALUE evaluation error.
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
 * Преобразует все буквы в прописные (в верхнем регистре).
 */
public class Upper extends FunctionDefinition<String, String> {

    public Upper() {
        // One text argument and a TEXT result.
        super(DefaultType.TEXT, ArgumentConstants.text);
    }

    @Override
    protected Function<Stream<Stream<String>>, String> provideFunction() {
        // Only the first value of the first argument stream is mapped. toUpperCase without a
        // locale follows the JVM default locale, so under a Turkish locale "i" becomes a dotted
        // capital I.
        return streams -> streams.findFirst().get()
                .map(String::toUpperCase)
                .findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }
}
