package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * <pre>
 * Returns number of days between start date and end date.
 *
 * <b>Syntax</b>
 * DAYS(some_date_from, some_date_to)
 * some_date_from - From date, argument is required.
 * some_date_to - To date, argument is required.
 *
 * <b>Example</b>
 * DAYS("2015-11-01","2015-09-01")
 * </pre>
 *
 */
public class Days extends FunctionDefinition<Integer, Integer> {

	public Days() {
		super(DefaultType.INT_NUMERIC, ArgumentConstants.fromDate, ArgumentConstants.toDate);
		setMinAndMaxArgumentsCount(2, 2);
	}

	@Override
	protected Function<Stream<Stream<Integer>>, Integer> provideFunction() {
		return stream -> {
			// The result is the first argument minus the second, so serials 100 and 40 give 60 and
			// swapping them gives -60. An empty argument gives VALUE.
			return stream.map(arg -> arg.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
					.reduce((d1, d2) -> d1 - d2)
					.orElseThrow(() -> new EvalException(ErrorType.VALUE));
		};
	}
}
