package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.List;

/**
 * <pre>
 * Returns the number of whole workdays between start date and end date.
 *
 * <b>Syntax</b>
 * NETWORKDAYS(some_date_from, some_date_to, holidays)
 * some_date_from - From date, argument is required.
 * some_date_to - To date, argument is required.
 * holidays - A range or array of constants that are excluded from the work calendar, such as state and federal holidays and floating holidays. The list can be either a cell range that contains the dates or an array constant of the serial values that represent the dates.
 *
 * <b>Example</b>
 * NETWORKDAYS(DATE(2018,2,2), 3)
 * </pre>
 */
public class Networkdays extends WorkdaysFunction {

	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Networkdays() {
		super(DefaultType.INT_NUMERIC, ArgumentConstants.fromDate, ArgumentConstants.toDate, ArgumentConstants.optionalDates);
	}

	@Override
	protected Integer evaluate(int date, int calcDate, List<Integer> holidays) {
		int direct;
		int days = 0;

		if (date > calcDate) {
			direct = -1;
		} else {
			direct = 1;
		}

		int i = date;
		while (i != calcDate) {
			if (!holidays.contains(i) && dateTimeUtils.toDate(i).getDayOfWeek().getValue() <= 5) {
				days = days + direct;
			}
			i = i + direct;
		}

		if (!holidays.contains(i) && dateTimeUtils.toDate(i).getDayOfWeek().getValue() <= 5) {
			days = days + direct;
		}

		// a range starting at serial 1 counts one day less
		if (date == 1) {
			return days - direct;
		} else {
			return days;
		}
	}
}
