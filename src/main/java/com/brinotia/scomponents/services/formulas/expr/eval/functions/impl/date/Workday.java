package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.List;

/**
 * <pre>
 * Returns serial number of the date that is the given number of working days before or after start date, excluding holidays.
 *
 * <b>Syntax</b>
 * WORKDAY(some_date_from, days, holidays)
 * some_date_from - From date, argument is required.
 * days - Number of working days before or after the start date, argument is required.
 * holidays - A range or array of constants that are excluded from the work calendar, such as state and federal holidays and floating holidays. The list can be either a cell range that contains the dates or an array constant of the serial values that represent the dates.
 *
 * <b>Example</b>
 * WORKDAY(DATE(2018,2,2), 3)
 * </pre>
 */
public class Workday extends WorkdaysFunction {

	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Workday() {
		super(DefaultType.DATE, ArgumentConstants.fromDate, ArgumentConstants.intNumeric, ArgumentConstants.optionalDates);
	}

	@Override
	protected Integer evaluate(int date, int calcDate, List<Integer> holidays) {
		int direct;
		if (calcDate < 0) {
			direct = -1;
		} else {
			direct = 1;
		}

		int i = date;
		for (int j = 0; j < Math.abs(calcDate); ++j) {
			i += direct;

			while (dateTimeUtils.toDate(i).getDayOfWeek().getValue() > 5 || holidays.contains(i)) {
				i += direct;
			}
		}
		return i;
	}
}
