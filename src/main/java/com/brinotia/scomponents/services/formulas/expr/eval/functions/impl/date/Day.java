/*
 * Implements DAY, which reads the first value of its single date-and-time argument as a serial and
 * returns the day of the month through the shared DateConverter. Serial 0 returns 0 without going
 * through the converter.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.time.LocalDate;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * <pre>
 * Returns day of month between 0..31 from the date value.
 *
 * <b>Syntax</b>
 * DAY(some_cell)
 * some_cell - Some cell, argument is required.
 *
 * <b>Example</b>
 * DAY(45226)
 * </pre>
 */
public class Day extends FunctionDefinition<Double, Integer> {

	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Day() {
		super(DefaultType.INT_NUMERIC, ArgumentConstants.dateAndTime);
	}

	@Override
	protected Function<Stream<Stream<Double>>, Integer> provideFunction() {
		return stream -> {
			// Only the first value of the first argument is read; an empty argument yields VALUE.
			double serial = stream.findFirst().get().findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE));
			if (MathUtils.isEqual(serial, 0)) {
				// serial 0 has day 0
				return 0;
			} else {
				// Any time-of-day fraction is handled by the converter, and only the calendar day
				// of the resulting date, 1..31, is returned.
				LocalDate date = dateTimeUtils.toDate(serial);
				return date.getDayOfMonth();
			}
		};
	}
}
