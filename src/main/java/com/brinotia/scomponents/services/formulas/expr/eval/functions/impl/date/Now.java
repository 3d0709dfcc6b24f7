package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * <pre>
 * Returns serial number of current date / time.
 *
 * <b>Syntax</b>
 * NOW()
 *
 * <b>Remarks</b>
 * • Try formatting the result as date to get now()'s value as date/time.
 *
 * <b>Example</b>
 * NOW()
 * </pre>
 */
public class Now extends FunctionDefinition<Object, Double> {
	private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

	public Now() {
		super(DefaultType.DATE_AND_TIME);
		setMinAndMaxArgumentsCount(0, 0);
	}

	@Override
	public boolean isAutoUpdatable() {
		return true;
	}

	@Override
	protected Function<Stream<Stream<Object>>, Double> provideFunction() {
		return stream -> {
			// Uses the JVM default time zone, so the result follows the host's zone setting. The
			// serial includes the time of day.
			LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
			return dateTimeUtils.toSerial(now);
		};
	}
}
