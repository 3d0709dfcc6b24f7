/*
 * Declares conversions in both directions between java.time dates, times and datetimes and serial
 * numbers, plus serial rounding and a leap-year check.
 */
package com.brinotia.scomponents.services.datetime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public interface DateConverter {

    double toSerial(LocalDateTime dt);

    int toSerialDay(LocalDate d);

    double toSerialTime(LocalTime t);

    LocalDateTime toDateTime(double serial);

    LocalDate toDate(double serialDay);

    LocalTime toTime(double serialTime);

    double roundSerial(double serial);

    boolean isLeapYear(Integer year);
}
