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
 * Returns day of the week corresponding to a date.
 *
 * <b>Syntax</b>
 * WEEKDAY(some_date, [type])
 * some_date - Some date, argument is required.
 * type - A number that indicates the representation of the return value, argument optional.
 *
 * <b>Example</b>
 * WEEKDAY(45226)
 * </pre>
 *
 */
public class Weekday extends FunctionDefinition<Integer, Integer> {

	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Weekday() {
		super(DefaultType.INT_NUMERIC, ArgumentConstants.fromDate, ArgumentConstants.intNumber);
		setMinAndMaxArgumentsCount(1, 2);
	}

	@Override
	protected Function<Stream<Stream<Integer>>, Integer> provideFunction() {
		return stream -> {
			List<Integer> args = stream.map(s -> s.findFirst()
					.orElseThrow(() -> new EvalException(ErrorType.VALUE)))
					.collect(Collectors.toList());

			int date = args.get(0);
			// Type defaults to 1 when omitted.
			int type = args.size() > 1 ? args.get(1) : 1;

			int offset; // Day Of the Week
			// Types up to 3 start from the ISO value, Monday 1 to Sunday 7, which type 2 returns
			// unchanged.
			if (type <= 3) {
				offset = dateTimeUtils.toDate(date).getDayOfWeek().getValue();
			} else {

				// shift the day so that the week starts at the day selected by the type
				offset = (7 + (dateTimeUtils.toDate(date).getDayOfWeek().getValue() - (type - 11))) % 7;
			}

			// counting starts at 1, so 0 becomes 7
			int weekday = offset == 0 ? 7 : offset;

			// Types other than 1, 2, 3 and 11..17 end in NUM here, after the date has already been
			// converted.
			return calculateWeekdayByType(date, type, weekday);
		};
	}

	private Integer calculateWeekdayByType(int date, int type, int weekday) {
		switch (type) {
			case 1:
				// Sunday (7) becomes 1 and Saturday (6) becomes 7, giving 1..7 starting on Sunday.
				return (dateTimeUtils.toDate(date).getDayOfWeek().getValue() % 7) + 1;
			case 3:
				// Monday becomes 0 and Sunday 6.
				return (dateTimeUtils.toDate(date).getDayOfWeek().getValue() - 1) % 7;
			case 2:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				return weekday;
			default:
				throw new EvalException(ErrorType.NUM);
		}
	}
}
