/*
 * Returns the calendar year of a date-and-time serial number. It takes the first value of the
 * first argument and converts it with a DateConverter resolved from the ServiceRegistry.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Year extends FunctionDefinition<Double, Integer> {
    /**
     * Resolved once when the class loads, so every Year instance shares one converter.
     */
    private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

    public Year() {
        super(DefaultType.INT_NUMERIC, ArgumentConstants.dateAndTime);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Integer> provideFunction() {
        return stream -> {
            // Only the first value of the first argument is read, and at least one argument stream
            // must be present. An empty first argument raises a VALUE error.
            double first = stream.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE));
            // A serial equal to zero, as judged by MathUtils.isEqual, is converted as 1, so 0 and
            // 1 give the same year.
            return dateTimeUtils.toDate(MathUtils.isEqual(first, 0D) ? 1D : first).getYear();
        };
    }
}
