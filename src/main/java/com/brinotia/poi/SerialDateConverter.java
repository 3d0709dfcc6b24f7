/*
 * Adapts the registry's DateConverter to the bridge's DateSerializer contract, passing date-times
 * to toSerial and dates to toSerialDay. The converter is looked up once, when the class is
 * initialized.
 */
package com.brinotia.poi;

import com.brinotia.poi.bridge.DateSerializer;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class SerialDateConverter implements DateSerializer {
	private static final DateConverter converter = ServiceRegistry.getInstance().findSupplier(DateConverter.class);

	@Override
	public double dateTimeToSerial(final LocalDateTime dateTimeBase) {
		return converter.toSerial(dateTimeBase);
	}

	@Override
	public int dateToSerial(final LocalDate dateTimeBase) {
		return converter.toSerialDay(dateTimeBase);
	}
}
