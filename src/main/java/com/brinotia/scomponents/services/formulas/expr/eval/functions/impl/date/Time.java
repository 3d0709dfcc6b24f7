/*
 * Implements TIME, which turns integer hour, minute and second arguments into a count of seconds
 * and divides it by the seconds in a day. The whole-day part is then dropped, leaving a time
 * serial between 0 and 1 that the shared DateConverter rounds.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <pre>
 * Returns serial number of time with the help of H, M, S values.
 *
 * <b>Syntax</b>
 * TIME(hour, minutes, seconds)
 * hour - Hour, argument is required.
 * minutes - Minutes, argument is required.
 * seconds - Seconds, argument is required.
 *
 * <b>Example</b>
 * TIME(13,13,43)
 * </pre>
 *
 */
public class Time extends FunctionDefinition<Integer, Double> {

	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Time() {
		super(DefaultType.TIME, ArgumentConstants.intNumber, ArgumentConstants.intNumber, ArgumentConstants.intNumber);
		setMinAndMaxArgumentsCount(3, 3);
	}

	@Override
	protected Function<Stream<Stream<Integer>>, Double> provideFunction() {
		return stream -> {
			// Each argument contributes only its first value; an empty argument yields VALUE.
			List<Integer> args = stream.map(s -> s.findFirst()
					.orElseThrow(() -> new EvalException(ErrorType.VALUE)))
					.collect(Collectors.toList());

			Integer hour = args.get(0);
			Integer minute = args.get(1);
			Integer second = args.get(2);

			// Each value is narrowed with shortValue before summing, so TIME(13,13,43) sums 46800
			// + 780 + 43 = 47623 seconds.
			double fraction = (60 * 60 * hour.shortValue()) + (60 * minute.shortValue()) + second.shortValue();
			// 47623 / 86400 is about 0.5512; the % 1 drops whole days, so exactly 24 hours gives
			// 0.
			double serial = fraction / (24 * 60 * 60D) % 1;
			// This uses the same converter rounding as DATE.
			return dateTimeUtils.roundSerial(serial);
		};
	}

	private void validateTimeArgs(List<Integer> args) {
		args.stream().filter(val -> val > Short.MAX_VALUE).findFirst().ifPresent(i -> {
			throw new EvalException(ErrorType.NUM);
		});
	}
}
