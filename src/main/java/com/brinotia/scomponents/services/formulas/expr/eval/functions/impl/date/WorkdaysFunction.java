/*
 * Base class for the workday functions. It unpacks a start date, a second integer and an optional
 * holiday list from the argument streams. It then passes them to the evaluate method that each
 * subclass supplies.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class WorkdaysFunction extends FunctionDefinition<Integer, Integer> {

	protected WorkdaysFunction(Type resultType, Argument... arguments) {
		super(resultType, arguments);
		setMinAndMaxArgumentsCount(2, 3);
	}

	protected abstract Integer evaluate(int date, int calcDate, List<Integer> holidays);

	@Override
	protected Function<Stream<Stream<Integer>>, Integer> provideFunction() {
		return stream -> {
			// The outer stream is collected first so that arguments can be read by position, and
			// each inner stream is read only once.
			List<Stream<Integer>> t = stream.collect(Collectors.toList());

			int date = t.get(0)
					.findFirst()
					.orElseThrow(() -> new EvalException(ErrorType.VALUE));

			int calcDate = t.get(1)
					.findFirst()
					.orElseThrow(() -> new EvalException(ErrorType.VALUE));

			// The whole third argument becomes the holiday list; without it, evaluate gets an
			// empty list, never null.
			List<Integer> holidays = t.size() > 2 ? t.get(2).collect(Collectors.toList()) : Collections.emptyList();

			return evaluate(date, calcDate, holidays);
		};
	}
}
