/*
 * Answers date questions with java.time; both durations are absolute values, so the order of the
 * arguments does not matter.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.services.datetime.DateArithmetic;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

/**
 * Date arithmetic with java.time: date-times are compared in whole days, times of day in whole minutes.
 */
public class DateTimeUtils implements DateArithmetic {

    @Override
    public boolean isOnDate(LocalDate date, LocalDateTime dateTime) {
        return date != null && dateTime != null && dateTime.toLocalDate().equals(date);
    }

    @Override
    public long dateTimeDurationBetween(LocalDateTime from, LocalDateTime to) {
        // The time of day is dropped first, so 23:59 on one day to 00:01 on the next counts as 1
        // day.
        return Math.abs(ChronoUnit.DAYS.between(from.toLocalDate(), to.toLocalDate()));
    }

    @Override
    public long timeDurationBetween(LocalTime from, LocalTime to) {
        // Partial minutes are truncated, so two times 100 seconds apart give 1.
        return Math.abs(ChronoUnit.MINUTES.between(from, to));
    }
}
