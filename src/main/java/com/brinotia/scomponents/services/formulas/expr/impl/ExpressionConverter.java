package com.brinotia.scomponents.services.formulas.expr.impl;

import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

/**
 * Serial dates of the 1900 date system: day 1 is 1900-01-01 and, as in Excel, the
 * non-existent 1900-02-29 is day 60, so dates from March 1900 on are one day further.
 */
public class ExpressionConverter implements DateConverter {
    /**
     * BASE is day 0, so 1900-01-01 is day 1.
     */
    private static final LocalDate BASE = LocalDate.of(1899, 12, 31);
    private static final LocalDate FIRST_AFTER_LEAP_BUG = LocalDate.of(1900, 3, 1);
    private static final double SECONDS_PER_DAY = 24 * 60 * 60;

    @Override
    public double toSerial(LocalDateTime dt) {
        return toSerialDay(dt.toLocalDate()) + toSerialTime(dt.toLocalTime());
    }

    @Override
    public int toSerialDay(LocalDate d) {
        int days = (int) ChronoUnit.DAYS.between(BASE, d);
        // Example: 1900-02-28 is day 59, and 1900-03-01 is 60 + 1 = 61.
        return d.isBefore(FIRST_AFTER_LEAP_BUG) ? days : days + 1;
    }

    @Override
    public double toSerialTime(LocalTime t) {
        // Example: 12:00 is 43200 s / 86400 = 0.5.
        return t.toNanoOfDay() / 1e9 / SECONDS_PER_DAY;
    }

    @Override
    public LocalDateTime toDateTime(double serial) {
        // Written negated so that NaN also fails and gives #NUM!.
        if (!(serial >= 0 && serial < 2958466)) { // before 1900 or after 9999: no date, cells show ####
            throw new EvalException(ErrorType.NUM);
        }
        // Rounding before splitting lets a carry move into the day part: 1.9999999 becomes 2.0,
        // which is day 2 at 00:00.
        double rounded = roundSerial(serial);
        double day = Math.floor(rounded);
        return LocalDateTime.of(toDate(day), toTime(rounded - day));
    }

    @Override
    public LocalDate toDate(double serialDay) {
        long day = (long) Math.floor(serialDay);
        // Serials from 61 on step back over the day that does not exist. Day 60 has no LocalDate
        // and comes out as 1900-03-01, the same as 61.
        if (day >= 61) {
            day--;
        }
        return BASE.plusDays(day);
    }

    @Override
    public LocalTime toTime(double serialTime) {
        // Only the fraction counts; any day part in the argument is dropped.
        double fraction = serialTime - Math.floor(serialTime);
        long seconds = Math.round(fraction * SECONDS_PER_DAY);
        // A fraction that rounds up to 86400 s would be the next midnight; it is capped at
        // 23:59:59 because the day is already fixed.
        if (seconds >= SECONDS_PER_DAY) {
            seconds = (long) SECONDS_PER_DAY - 1;
        }
        return LocalTime.ofSecondOfDay(seconds);
    }

    @Override
    public double roundSerial(double serial) {
        // to whole seconds, the precision of a displayed time
        return Math.round(serial * SECONDS_PER_DAY) / SECONDS_PER_DAY;
    }

    /**
     * A null year gives false.
     */
    @Override
    public boolean isLeapYear(Integer year) {
        // 1900 counts as a leap year in the 1900 date system
        return year != null && (year == 1900 || LocalDate.of(year, 1, 1).isLeapYear());
    }
}
