/*
 * Collapses runs of spaces in the single text argument. The value is split on the space character
 * and empty pieces are dropped. The remaining words are rejoined with one space each, and the
 * trailing space is trimmed away.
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
 * Удаляет все пробелы из текста, за исключением одиночных пробелов между словами.
 */
public class Trim extends FunctionDefinition<String, String> {

    public Trim() {
        // Declares a TEXT result and exactly one text argument.
        super(DefaultType.TEXT, ArgumentConstants.text);
    }

    @Override
    protected Function<Stream<Stream<String>>, String> provideFunction() {
        return streams -> {
            // Takes the first value of the first argument, and raises a VALUE evaluation error if
            // that argument yields none. Optional.get throws NoSuchElementException if there is no
            // argument stream at all.
            String string = streams.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE));
            StringBuilder sb = new StringBuilder();
            // For "  a  b " split gives "", "", "a", "", "b", so only "a" and "b" are appended.
            // Only the space character separates words, so tabs stay inside words.
            for (String s : string.split(" ")) {
                if (!s.isEmpty()) {
                    sb.append(s).append(" ");
                }
            }

            // trim drops the one trailing space the loop leaves, turning "a b " into "a b". Empty
            // or all-space input ends as "".
            return sb.toString().trim();
        };
    }
}
