/*
 * Turns date-times into fractional serials and dates into whole serial days.
 */
package com.brinotia.poi.bridge;

import java.time.LocalDate;
import java.time.LocalDateTime;

public interface DateSerializer {
	double dateTimeToSerial(LocalDateTime dateTime);

	int dateToSerial(LocalDate date);
}
