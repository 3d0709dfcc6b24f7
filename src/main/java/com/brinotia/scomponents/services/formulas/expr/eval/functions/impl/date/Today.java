package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * <pre>
 * Returns serial number of current date.
 *
 * <b>Syntax</b>
 * TODAY()
 *
 * <b>Remarks</b>
 * • Try formatting the result as date to get today()'s value as date.
 *
 * <b>Example</b>
 * TODAY()
 * </pre>
 */
public class Today extends FunctionDefinition<Object, Integer> {
	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Today() {
		super(DefaultType.DATE);
		setMinAndMaxArgumentsCount(0, 0);
	}

	@Override
	public boolean isAutoUpdatable() {
		return true;
	}

	@Override
	protected Function<Stream<Stream<Object>>, Integer> provideFunction() {
		return stream -> {
			// Date only, in the JVM default time zone, so near midnight it can differ from the
			// date in other zones.
			LocalDate date = LocalDate.now(ZoneId.systemDefault());
			return dateTimeUtils.toSerialDay(date);
		};
	}
}
