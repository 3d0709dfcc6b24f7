/*
 * Returns its argument unchanged when it is a string and the empty string for any other value,
 * raising VALUE when the argument yields no value.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

public class T extends FunctionDefinition<Object, String> {

    private static final long serialVersionUID = 1L;

    public T() {
        super(DefaultType.TEXT, ArgumentConstants.anyValue);
    }

    @Override
    protected Function<Stream<Stream<Object>>, String> provideFunction() {
        return s -> {
            Optional<Object> value = s.findFirst().get().findFirst();
            Object value1 = value.orElseThrow(() -> new EvalException(ErrorType.VALUE));
            // Only String instances pass through; a number such as 5 or a boolean gives "".
            if (value1 instanceof String) {
                return ((String) value1);
            }
            return "";
        };
    }

}
