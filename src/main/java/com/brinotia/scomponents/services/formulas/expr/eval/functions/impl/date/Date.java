/*
 * Implements the DATE formula function, which turns integer year, month and day arguments into a
 * whole-day serial. Months outside 1..12 roll over into neighbouring years, and years below 1900
 * are offset by 1900. The day is then added to the serial of the month's first day. Out-of-range
 * input ends in an EvalException carrying NUM.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <pre>
 * Returns serial number of the date built from year, month and day.
 *
 * <b>Syntax</b>
 * DATE(year, month, day)
 * year - Year, argument is required.
 * month - Month, argument is required.
 * day - Day, argument is required.
 *
 * <b>Example</b>
 * DATE(2018,2,2)
 * </pre>
 *
 * NOTE: returns only the date part as a whole serial number
 */
public class Date extends FunctionDefinition<Integer, Integer> {
	private static final int MONTH_COUNT = 12;
	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);
	/**
	 * MAX_MONTH works out to 32766, so months above it or below -32767 are rejected with NUM.
	 */
	private static final int MAX_MONTH = Short.MAX_VALUE - MONTH_COUNT + 11;
	private static final int MAX_YEAR = 9999;
	private static final int MAX_DAY = 31;

	public Date() {
		super(DefaultType.DATE, ArgumentConstants.intNumber, ArgumentConstants.intNumber, ArgumentConstants.intNumber);
		setMinAndMaxArgumentsCount(3, 3);
	}

	@Override
	protected Function<Stream<Stream<Integer>>, Integer> provideFunction() {
		return args -> {
			// Each argument arrives as its own stream, and only its first value is used; an empty
			// argument yields VALUE.
			List<Integer> collect = args.map(arg -> arg.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
					.collect(Collectors.toList());
			Integer year = collect.get(0);
			Integer month = collect.get(1);
			Integer day = collect.get(2);
			if (month > MAX_MONTH || month < -MAX_MONTH - 1) {
				throw new EvalException(ErrorType.NUM);
			}
			// Normalises month to 1..12 and carries whole years: month 14 gives offset 1 and month
			// 2, month 0 gives December of the previous year, and month -1 gives November of the
			// previous year.
			int yearsOffset = month / MONTH_COUNT;
			int monthRem = month % MONTH_COUNT;
			if (monthRem <= 0) {
				monthRem += MONTH_COUNT;
				yearsOffset--;
			}
			// Year 118 becomes 2018, while years from 1900 upward are used as given.
			int regYear = year < 1900 ? year + 1900 + yearsOffset : year + yearsOffset;
			if (regYear >= MAX_YEAR && monthRem >= MONTH_COUNT && day >= MAX_DAY) {
				throw new EvalException(ErrorType.NUM);
			}
			try {
				int dayInt = day < Short.MAX_VALUE && day > -Short.MAX_VALUE - 1 ? day : Short.MAX_VALUE;
				LocalDate date = LocalDate.of(regYear, monthRem, 1);
				// The day is added to the serial of the first day minus one instead of being
				// passed to LocalDate, so days past the month's end or below 1 move across months;
				// day 1 yields the first day's serial.
				int serialDay = dateTimeUtils.toSerialDay(date) - 1;
				double serial = serialDay + dayInt;
				double round = dateTimeUtils.roundSerial(serial);
				return (int) round;
			} catch (DateTimeException e) {
				throw new EvalException(ErrorType.NUM);
			}
		};
	}
}
