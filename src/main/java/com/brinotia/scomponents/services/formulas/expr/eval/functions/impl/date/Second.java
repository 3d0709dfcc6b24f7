/*
 * Implements SECOND, which converts the first value of its single date-and-time argument into a
 * LocalTime through the shared DateConverter and returns the second, 0..59.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.time.LocalTime;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * <pre>
 * Returns second from the time value.
 *
 * <b>Syntax</b>
 * SECOND(some_time)
 * some_time - Some time, argument is required.
 *
 * <b>Example</b>
 * SECOND(45226)
 * </pre>
 *
 */
public class Second extends FunctionDefinition<Double, Integer> {

	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Second() {
		super(DefaultType.INT_NUMERIC, ArgumentConstants.dateAndTime);
	}

	@Override
	protected Function<Stream<Stream<Double>>, Integer> provideFunction() {
		return stream -> {
			// An empty argument yields VALUE instead of a result; any values after the first are
			// ignored.
			double serial = stream.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE));
			// How the whole-day part of the serial is dropped is up to the converter; only the
			// time of day is read here.
			LocalTime time = dateTimeUtils.toTime(serial);
			return time.getSecond();
		};
	}
}
