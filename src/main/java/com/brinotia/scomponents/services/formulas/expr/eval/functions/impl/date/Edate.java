package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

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
 * Returns serial number of date that is the indicated number of months before or after start date.
 *
 * <b>Syntax</b>
 * EDATE(start_date, months)
 * start_date - Date from which to calculate the result, argument is required.
 * months - Number of months before or after the start date, argument is required.
 *
 * <b>Example</b>
 * EDATE(DATE(2018,2,2), 3) evaluates to serial of 2018-5-2
 * </pre>
 */
public class Edate extends FunctionDefinition<Integer, Integer> {

	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Edate() {
		super(DefaultType.DATE, ArgumentConstants.fromDate, ArgumentConstants.intNumber);
		setMinAndMaxArgumentsCount(2, 2);
	}

	@Override
	protected Function<Stream<Stream<Integer>>, Integer> provideFunction() {
		return stream -> {
			// The reduce folds exactly two values: the start serial and the month count.
			return stream.map(arg -> arg.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
					.reduce((date, months) -> {
						// plusMonths clamps to the last valid day, so January 31 plus one month
						// gives February 28, or 29 in a leap year. Negative counts move backwards.
						LocalDate localDate = dateTimeUtils.toDate(date.intValue()).plusMonths(months);
						return dateTimeUtils.toSerialDay(localDate);
					})
					.orElseThrow(() -> new EvalException(ErrorType.VALUE));
		};
	}
}
